/*
 * Gson model of a response envelope: status fields plus a Data object decoded into the nested
 * DataBean, which holds two string items. Gson fills fields directly by name, so the setters and
 * getters only serve other code.
 */
package com.alsavo.wecall.model;

public class LimitlessInfo {

    /**
     * Data : {"Item1":"4e02287c-b52c-4642-a198-11080332e892","Item2":"2"}
     * Additional : null
     * ErrNo : 0
     * CurrentTime : null
     * ErrMsg : 操作成功
     * lang : 0
     */

    private DataBean Data;
    private Object Additional;
    /**
     * Gson's int adapter also accepts a numeric string here. It fails on other text.
     */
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
     * Static nested class, so Gson can create it without an outer instance. Its fields map to the
     * keys Item1 and Item2 inside Data.
     */
    public static class DataBean {
        /**
         * Item1 : 4e02287c-b52c-4642-a198-11080332e892
         * Item2 : 2
         */

        private String Item1;
        /**
         * Kept as String. Gson also accepts a JSON number here and stores its text, so both "2"
         * and 2 decode to "2".
         */
        private String Item2;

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
    }
}
