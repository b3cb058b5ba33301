package com.alsavo.wecall.model;

/**
 * A finished network call to save in the history (duration in seconds).
 */
public class CallLogBean {

    private String name;
    private String number;
    private int duration;

    public CallLogBean(String name, String number, int duration) {
        this.name = name;
        this.number = number;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getDuration() {
        return duration;
    }
}
