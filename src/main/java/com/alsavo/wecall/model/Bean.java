package com.alsavo.wecall.model;

/**
 * Gson reply with a String code and data.
 */
public class Bean {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
