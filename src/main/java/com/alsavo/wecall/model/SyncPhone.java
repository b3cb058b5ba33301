package com.alsavo.wecall.model;

/**
 * A phone number of a backed-up contact; type as the backup writes it (e.g. "home").
 */
public class SyncPhone {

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
