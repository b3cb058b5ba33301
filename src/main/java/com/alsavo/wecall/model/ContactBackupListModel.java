/*
 * Plain bean with a no-argument constructor and a getter and setter for each field, the shape
 * fastjson needs to fill it by property name from a backup list reply. It carries one backup's id,
 * title and timestamp, the count of contacts in it, and the brand and model strings stored with
 * it.
 */
package com.alsavo.wecall.model;

/**
 * One cloud backup of the contacts (fastjson): time in ms, nums = number of contacts.
 */
public class ContactBackupListModel {

    private String id;
    private String title;
    private long time;
    private int nums;
    private String brand;
    private String model;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
