/*
 * Only Data is mapped. Gson fills the private field by its name with the capital D, so renaming
 * the field breaks parsing.
 */
package com.alsavo.wecall.bean;

/**
 * Reply of the one-key login (Gson): the account in Data.
 */
public class UserLoginModel {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    /**
     * Static nested, so Gson can create it without an outer instance.
     */
    public static class DataBean {

        private String weweId;
        private String password;
        private String phone;

        public String getWeweId() {
            return weweId;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }
    }
}
