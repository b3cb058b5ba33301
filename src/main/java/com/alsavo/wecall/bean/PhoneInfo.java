package com.alsavo.wecall.bean;

import java.io.Serializable;

/**
 * One phone number of a contact.
 */
public class PhoneInfo implements Serializable {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
