/*
 * Groups sent messages by peer: name and nick identify the peer, count and last summarise the
 * group for a list row, and list holds every message. Nothing in the class derives count or last
 * from list, so whoever fills the bean keeps them consistent.
 */
package com.alsavo.wecall.bean;

import java.util.List;

/**
 * An SMS conversation (fastjson): the peer, message count, last message and all messages.
 */
public class SmsGroupBean {

    private String name;
    private String nick;
    private int count;
    private SmsInfoBean last;
    private List<SmsInfoBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public SmsInfoBean getLast() {
        return last;
    }

    public void setLast(SmsInfoBean last) {
        this.last = last;
    }

    public List<SmsInfoBean> getList() {
        return list;
    }

    public void setList(List<SmsInfoBean> list) {
        this.list = list;
    }
}
