package com.alsavo.wecall.model;

/**
 * Data is a String although the sample shows 1, because Gson reads a JSON number into a String
 * field as its text.
 */
public class updateUserResponse {


    /**
     * Data : 1
     * Additional : null
     * ErrNo : 0
     * CurrentTime : null
     * ErrMsg : 操作成功
     * lang : 0
     */

    private String Data;
    private Object Additional;
    private int ErrNo;
    private Object CurrentTime;
    private String ErrMsg;
    private int lang;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public Object getAdditional() {
        return Additional;
    }

    public void setAdditional(Object Additional) {
        this.Additional = Additional;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public Object getCurrentTime() {
        return CurrentTime;
    }

    public void setCurrentTime(Object CurrentTime) {
        this.CurrentTime = CurrentTime;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public int getLang() {
        return lang;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }
}
