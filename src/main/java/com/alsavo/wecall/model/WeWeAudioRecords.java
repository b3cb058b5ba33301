/*
 * Mutable row model for one call recording in a list: the number and time taken from the file
 * name, plus two playback flags that the list toggles. Every field has a plain getter and setter.
 * By default both texts are null and both flags are false.
 */
package com.alsavo.wecall.model;

/**
 * A call recording file (number and time from its name) with its playback state.
 */
public class WeWeAudioRecords {

    private String number;
    private String time;
    private boolean playing;
    private boolean canPlay;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }
}
