/*
 * Gson model of a response envelope with the usual status fields. Its Data object is decoded into
 * the nested DataBean with six string items named Item1 to Item6. Gson fills fields directly by
 * matching JSON keys to field names, so the casing must stay as written.
 */
package com.alsavo.wecall.model;

public class UserSignModel {

    /**
     * Stays null when the response has no Data key or has Data set to null, so check it before
     * reading the items.
     */
    private DataBean Data;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: a map, a list, a string, a
     * Double or null.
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
     * Static nested class, so Gson can create it without an outer UserSignModel instance.
     */
    public static class DataBean {

        /**
         * All six items are Strings. Gson also accepts JSON numbers or booleans here and stores
         * their text, and leaves any missing item null.
         */
        private String Item1;
        private String Item2;
        private String Item3;
        private String Item4;
        private String Item5;
        private String Item6;

        /**
         * Gson ignores these accessors and writes the fields directly. Only the field names tie
         * the items to their JSON keys.
         */
        public String getItem1() {
            return Item1;
        }

        public void setItem1(String Item1) {
            this.Item1 = Item1;
        }

        public String getItem2() {
            return Item2;
        }

        public void setItem2(String Item2) {
            this.Item2 = Item2;
        }

        public String getItem3() {
            return Item3;
        }

        public void setItem3(String Item3) {
            this.Item3 = Item3;
        }

        public String getItem4() {
            return Item4;
        }

        public void setItem4(String Item4) {
            this.Item4 = Item4;
        }

        public String getItem5() {
            return Item5;
        }

        public void setItem5(String Item5) {
            this.Item5 = Item5;
        }

        public String getItem6() {
            return Item6;
        }

        public void setItem6(String Item6) {
            this.Item6 = Item6;
        }
    }
}
