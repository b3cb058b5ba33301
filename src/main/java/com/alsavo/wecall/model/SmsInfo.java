/*
 * Gson model of a response envelope whose Data object is decoded into the nested DataBean, which
 * holds an end time string and two integer counts. Gson fills fields directly from JSON keys that
 * match the field names exactly.
 */
package com.alsavo.wecall.model;

public class SmsInfo {

    private DataBean Data;
    /**
     * Gson maps this field from the JSON key isValid, the field name itself. The accessor names
     * isValid and setValid play no part in decoding.
     */
    private boolean isValid;
    private int ErrNo;
    private String ErrMsg;
    private int lang;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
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

    public static class DataBean {

        /**
         * Kept as raw text; nothing here parses it as a date.
         */
        private String endTime;
        /**
         * int fields default to 0 when the key is missing, so an absent count cannot be told apart
         * from a real zero.
         */
        private int useAble;
        private int total;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getUseAble() {
            return useAble;
        }

        public void setUseAble(int useAble) {
            this.useAble = useAble;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
