package com.alsavo.wecall.model;

/**
 * One entry of a backed-up contact (a phone, e-mail, address, IM account or web site): its content
 * and its type as the backup writes it (e.g. "home").
 */
public class SyncItem {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
