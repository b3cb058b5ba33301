/*
 * Field names are snake_case to match the JSON keys by name, and create_time stays text instead of
 * a parsed date. voice_content holds a nested VoiceContent object as JSON text, which is parsed
 * separately when needed.
 */
package com.alsavo.wecall.bean;

/**
 * One sent SMS (fastjson); voice_content is VoiceContent JSON text or "".
 */
public class SmsInfoBean {

    private String id;
    private String receive_phone;
    private int status;
    private String create_time;
    private String content;
    /**
     * An empty string means the message has no voice note. Check for it before parsing, because ""
     * is not a VoiceContent object.
     */
    private String voice_content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoice_content() {
        return voice_content;
    }

    public void setVoice_content(String voice_content) {
        this.voice_content = voice_content;
    }
}
