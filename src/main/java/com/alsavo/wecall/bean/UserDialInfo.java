/*
 * All six values are kept as strings, exactly as read from the reply, so any numeric or yes/no use
 * needs parsing by the caller. The bean only carries the values and applies no defaults or checks.
 */
package com.alsavo.wecall.bean;

/**
 * The caller's state for a call, read from the GetCallShowNew reply.
 */
public class UserDialInfo {

    private String msg;
    private String calledstate;
    private String iftimetip;
    private String timebalance;
    private String text;
    private String instanceNo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCalledstate() {
        return calledstate;
    }

    public void setCalledstate(String calledstate) {
        this.calledstate = calledstate;
    }

    public String getIftimetip() {
        return iftimetip;
    }

    public void setIftimetip(String iftimetip) {
        this.iftimetip = iftimetip;
    }

    public String getTimebalance() {
        return timebalance;
    }

    public void setTimebalance(String timebalance) {
        this.timebalance = timebalance;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public void setInstanceNo(String instanceNo) {
        this.instanceNo = instanceNo;
    }
}
