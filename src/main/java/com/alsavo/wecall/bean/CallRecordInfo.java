/*
 * Describes one stored call recording for a list and its player: the file path, the other party's
 * name and number, the date and the length. It also carries two flags for the player's state.
 * Nothing in the class links the two flags, so whoever sets them keeps them consistent.
 */
package com.alsavo.wecall.bean;

/**
 * A stored call recording with its playback state.
 */
public class CallRecordInfo {

    private int id;
    private String name;
    private int duration;
    private long recordDate;
    private String contactName;
    private String contactPhone;
    private String filePath;
    /**
     * Whether the file can be played at all. It is separate from playing, so an entry can be
     * playable yet idle.
     */
    private boolean canPlay;
    /**
     * True while this entry's audio plays; the list uses it to show that state.
     */
    private boolean playing;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
