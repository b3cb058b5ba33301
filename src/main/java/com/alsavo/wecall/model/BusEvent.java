package com.alsavo.wecall.model;

/**
 * EventBus event: a GlobalConstant.eventCode value and its data.
 */
public class BusEvent<T> {

    private int code;
    private T data;

    public BusEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
