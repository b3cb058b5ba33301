/*
 * Mutable bean for one speed-dial slot: the slot id plus the name and phone of the contact
 * assigned to it. Each field has a plain getter and setter, and the class has only the default
 * constructor.
 */
package com.alsavo.wecall.model;

/**
 * A speed-dial slot (id 1-9) and the contact stored in it.
 */
public class OneKeyNumber {

    private int id;
    private String contactName;
    private String contactPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
