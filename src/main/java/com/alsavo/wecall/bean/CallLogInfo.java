/*
 * Holds one call-log entry: the number, the CallLog type code, the date in milliseconds since the
 * epoch and the duration in seconds. Only the number has no getter here.
 */
package com.alsavo.wecall.bean;

/**
 * One call-log row: CallLog type, date in ms, duration in seconds.
 */
public class CallLogInfo {

    private String number;
    private int type;
    private long logDate;
    private int duration;

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLogDate() {
        return logDate;
    }

    public void setLogDate(long logDate) {
        this.logDate = logDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
