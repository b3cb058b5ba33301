/*
 * Mutable bean for one restored contact, filled by property name through its getters and setters.
 * It holds five single text fields and five lists of SyncItem subclasses, one list per kind of
 * entry. Each entry carries a type label and its content, so a contact with two phones has a
 * two-element phone list, and email stays null unless the data has one. Lists are stored and
 * returned as given, so changes made to a list obtained from a getter show up in the bean.
 */
package com.alsavo.wecall.model;

import java.util.List;

/**
 * One contact of a cloud restore (fastjson); message holds the IM accounts.
 */
public class SyncContactInfo {

    private String name;
    private String company;
    private String jobtitle;
    /**
     * A plain String; no date format is parsed or checked here.
     */
    private String birthday;
    private String note;
    private List<SyncPhone> phone;
    private List<SyncEmail> email;
    private List<SyncAddress> address;
    /**
     * Named message but holds SyncIm entries, so by getter naming its JSON key is "message".
     */
    private List<SyncIm> message;
    /**
     * Named url but holds SyncWebSite entries.
     */
    private List<SyncWebSite> url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<SyncPhone> getPhone() {
        return phone;
    }

    public void setPhone(List<SyncPhone> phone) {
        this.phone = phone;
    }

    public List<SyncEmail> getEmail() {
        return email;
    }

    public void setEmail(List<SyncEmail> email) {
        this.email = email;
    }

    public List<SyncAddress> getAddress() {
        return address;
    }

    public void setAddress(List<SyncAddress> address) {
        this.address = address;
    }

    public List<SyncIm> getMessage() {
        return message;
    }

    public void setMessage(List<SyncIm> message) {
        this.message = message;
    }

    public List<SyncWebSite> getUrl() {
        return url;
    }

    public void setUrl(List<SyncWebSite> url) {
        this.url = url;
    }
}
