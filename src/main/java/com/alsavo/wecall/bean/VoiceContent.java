package com.alsavo.wecall.bean;

/**
 * Voice note of an SMS (fastjson): stored file path and length in seconds.
 */
public class VoiceContent {

    private String filePath;
    private int time;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
