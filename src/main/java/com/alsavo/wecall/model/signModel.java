package com.alsavo.wecall.model;

/**
 * Gson reply of the sign-in calls: code ("1" = ok) and data (reward or error text).
 */
public class signModel {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
