/*
 * Generic response wrapper holding an error code, an error message and a payload of type T; the
 * constructor leaves data null.
 */
package com.alsavo.wecall.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {

    public int errorCode;
    public String errorMsg;

    public T data;

    public BaseBean(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }
}
