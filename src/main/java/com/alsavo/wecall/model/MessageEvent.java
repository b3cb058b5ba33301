package com.alsavo.wecall.model;

/**
 * EventBus event: a message name and up to two String arguments (e.g. "oneKey" carries the number
 * and the contact name).
 */
public class MessageEvent {

    private String message;
    private String message2;
    private String message3;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, String message2) {
        this.message = message;
        this.message2 = message2;
    }

    public MessageEvent(String message, String message2, String message3) {
        this.message = message;
        this.message2 = message2;
        this.message3 = message3;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }
}
