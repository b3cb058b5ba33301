/*
 * Gson model of a response envelope whose Data object is decoded into the nested DataBean with
 * three profile strings. Status fields sit beside Data at the top level, and Additional and
 * CurrentTime stay untyped. Field names copy the JSON keys exactly, because Gson matches them by
 * name.
 */
package com.alsavo.wecall.model;

public class UserInfo {
    /**
     * Data : {"HEAD_IMAGE":"","SIGNATURE":"","PET_NAME":""}
     * Additional : null
     * ErrNo : 0
     * CurrentTime : null
     * ErrMsg : 操作成功
     * lang : 0
     */

    private DataBean Data;
    /**
     * Typed as Object, so any JSON value decodes here: a map, a list, a string, a Double or null.
     */
    private Object Additional;
    private int ErrNo;
    private Object CurrentTime;
    private String ErrMsg;
    private int lang;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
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

    /**
     * Static nested class, so Gson can create it without a UserInfo instance. Its upper-case field
     * names must stay identical to the keys inside Data.
     */
    public static class DataBean {
        /**
         * HEAD_IMAGE :
         * SIGNATURE :
         * PET_NAME :
         */

        private String HEAD_IMAGE;
        /**
         * Each string stays null when its key is absent, which callers must tell apart from an
         * empty string sent by the server.
         */
        private String SIGNATURE;
        private String PET_NAME;

        /**
         * Getter names follow the field names. Gson never calls them, so renaming a getter does
         * not affect decoding, but renaming a field does.
         */
        public String getHEAD_IMAGE() {
            return HEAD_IMAGE;
        }

        public void setHEAD_IMAGE(String HEAD_IMAGE) {
            this.HEAD_IMAGE = HEAD_IMAGE;
        }

        public String getSIGNATURE() {
            return SIGNATURE;
        }

        public void setSIGNATURE(String SIGNATURE) {
            this.SIGNATURE = SIGNATURE;
        }

        public String getPET_NAME() {
            return PET_NAME;
        }

        public void setPET_NAME(String PET_NAME) {
            this.PET_NAME = PET_NAME;
        }
    }
}
