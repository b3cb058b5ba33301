package com.alsavo.wecall.bean;

/**
 * A dialing code with its place name; sortway 0 shows the Chinese name, else the English.
 */
public class CountryCodeBean {

    private String code;
    private String countryNameCN;
    private String countryNameEN;
    private int sortway;

    public CountryCodeBean(String code, String countryNameCN, String countryNameEN, int sortway) {
        this.code = code;
        this.countryNameCN = countryNameCN;
        this.countryNameEN = countryNameEN;
        this.sortway = sortway;
    }

    public String getCode() {
        return code;
    }

    public String getCountryNameCN() {
        return countryNameCN;
    }

    public String getCountryNameEN() {
        return countryNameEN;
    }

    public int getSortway() {
        return sortway;
    }
}
