/*
 * Carries one call's party and state, such as contact id and name, phone and weweNumber, duration,
 * type, portrait bytes and flags like video, PSTN and caller side, between components as a
 * Parcelable. The fields have plain getters and setters. writeToParcel and the Parcel constructor
 * must list the fields in the same order and with matching types, or values land in the wrong
 * fields. getCallerInfo builds an instance from a phone number through DatabaseUtil.
 */
package com.alsavo.wecall.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alsavo.wecall.uitls.DatabaseUtil;

public class CallerInfo implements Parcelable {
    private int contactId;
    private String contactName;
    private String phoneNumber;
    private String weweNumber;
    private long duration;
    private int type;
    private byte[] portrait;
    private boolean enableVideo;
    private boolean isWeweUser;
    /**
     * Defaults to false and is written as the last byte of the parcel.
     */
    private boolean isLimitless = false;

    public boolean isLimitless() {
        return isLimitless;
    }

    public void setLimitless(boolean limitless) {
        isLimitless = limitless;
    }

    private String callLog;

    private boolean callPstn;

    /**
     * Starts at -66 until setRemainMinutes is called, and that value is parcelled like any other.
     */
    private int remainMinutes = -66;

    private String message;

    public boolean isEnableModifyMedia() {
        return enableModifyMedia;
    }

    public void setEnableModifyMedia(boolean enableModifyMedia) {
        this.enableModifyMedia = enableModifyMedia;
    }

    private boolean enableModifyMedia;
    private boolean isFirstStreamRunning;
    private boolean isCaller;
    private boolean contactExists;

    public boolean isContactExists() {
        return contactExists;
    }

    public void setContactExists(boolean contactExists) {
        this.contactExists = contactExists;
    }

    public boolean isCaller() {
        return isCaller;
    }

    public void setCaller(boolean caller) {
        isCaller = caller;
    }

    public boolean isFirstStreamRunning() {
        return isFirstStreamRunning;
    }

    public void setFirstStreamRunning(boolean firstStreamRunning) {
        isFirstStreamRunning = firstStreamRunning;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRemainMinutes() {
        return remainMinutes;
    }

    public void setRemainMinutes(int remainMinutes) {
        this.remainMinutes = remainMinutes;
    }

    public boolean isCallPstn() {
        return callPstn;
    }

    public void setCallPstn(boolean callPstn) {
        this.callPstn = callPstn;
    }

    public String getCallLog() {
        return callLog;
    }

    public void setCallLog(String callLog) {
        this.callLog = callLog;
    }

    //    是否是wewe用户
    public boolean isWeweUser() {
        return isWeweUser;
    }

    public void setWeweUser(boolean weweUser) {
        isWeweUser = weweUser;
    }

    public boolean isEnableVideo() {
        return enableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWeweNumber() {
        return weweNumber;
    }

    public void setWeweNumber(String weweNumber) {
        this.weweNumber = weweNumber;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getPortrait() {
        return portrait;
    }

    public void setPortrait(byte[] portrait) {
        this.portrait = portrait;
    }

    public CallerInfo() {
    }

    /**
     * Resets the contact, numbers, duration, type, portrait and the PSTN and media flags; callLog
     * becomes an empty string rather than null, while enableVideo, remainMinutes, message,
     * isLimitless, isCaller, contactExists and isFirstStreamRunning keep their values.
     */
    public void clear() {
        contactId = 0;
        contactName = null;
        phoneNumber = null;
        weweNumber = null;
        duration = 0;
        type = 0;
        isWeweUser = false;
        portrait = null;
        callLog = "";
        callPstn = false;
        enableModifyMedia = false;
    }

    /**
     * An empty or null number returns null without touching the database. If the passed
     * DatabaseUtil is null or closed and a context is given, a new one is opened just for this
     * lookup, and the caller's own reference is not changed.
     */
    public static CallerInfo getCallerInfo(Context context, String phnum, DatabaseUtil databaseUtil) {
        if (TextUtils.isEmpty(phnum))
            return null;
        if (databaseUtil == null || !databaseUtil.isOpen()) {
            if (context != null)
                databaseUtil = new DatabaseUtil(context).open();
        }
        return databaseUtil.getCallerInfoByNumber(context, phnum);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; each boolean is one byte,
     * read back as true for any non-zero value.
     */
    protected CallerInfo(Parcel in) {
        contactId = in.readInt();
        contactName = in.readString();
        phoneNumber = in.readString();
        weweNumber = in.readString();
        duration = in.readLong();
        type = in.readInt();
        portrait = in.createByteArray();
        enableVideo = in.readByte() != 0;
        isWeweUser = in.readByte() != 0;
        callLog = in.readString();
        callPstn = in.readByte() != 0;
        remainMinutes = in.readInt();
        message = in.readString();
        enableModifyMedia = in.readByte() != 0;
        isFirstStreamRunning = in.readByte() != 0;
        isCaller = in.readByte() != 0;
        contactExists = in.readByte() != 0;
        isLimitless = in.readByte() != 0;
    }

    /**
     * A new field must be added here and at the same position in the Parcel constructor; a null
     * portrait is recorded by writeByteArray, so createByteArray returns null for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contactId);
        dest.writeString(contactName);
        dest.writeString(phoneNumber);
        dest.writeString(weweNumber);
        dest.writeLong(duration);
        dest.writeInt(type);
        dest.writeByteArray(portrait);
        dest.writeByte((byte) (enableVideo ? 1 : 0));
        dest.writeByte((byte) (isWeweUser ? 1 : 0));
        dest.writeString(callLog);
        dest.writeByte((byte) (callPstn ? 1 : 0));
        dest.writeInt(remainMinutes);
        dest.writeString(message);
        dest.writeByte((byte) (enableModifyMedia ? 1 : 0));
        dest.writeByte((byte) (isFirstStreamRunning ? 1 : 0));
        dest.writeByte((byte) (isCaller ? 1 : 0));
        dest.writeByte((byte) (contactExists ? 1 : 0));
        dest.writeByte((byte) (isLimitless ? 1 : 0));
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when a CallerInfo is passed as an
     * Intent extra.
     */
    public static final Creator<CallerInfo> CREATOR = new Creator<CallerInfo>() {
        @Override
        public CallerInfo createFromParcel(Parcel in) {
            return new CallerInfo(in);
        }

        @Override
        public CallerInfo[] newArray(int size) {
            return new CallerInfo[size];
        }
    };
}
