/*
 * Gson model of a response envelope where only the status fields are typed: ErrNo, ErrMsg and
 * lang. Data, Additional and CurrentTime are kept as untyped Object.
 */
package com.alsavo.wecall.model;

public class AdSwitchModel {


    /**
     * Data : null
     * Additional : null
     * ErrNo : 0
     * CurrentTime : null
     * ErrMsg :
     * lang : 0
     */

    private Object Data;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a map, a list, a string,
     * a Double for numbers, or null.
     */
    private Object Additional;
    /**
     * Field names keep the exact case of the JSON keys, because Gson matches keys to field names
     * as written. Renaming a field stops that key from decoding.
     */
    private int ErrNo;
    private Object CurrentTime;
    private String ErrMsg;
    private int lang;

    public Object getData() {
        return Data;
    }

    public void setData(Object Data) {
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
