package com.alsavo.wecall.bean;

/**
 * An ad entry (Gson): text, target (gotoType/gotoUrl) and images (icoUrl; packgeName holds the
 * image shown once signed in for gotoType "3").
 */
public class AdBean {

    private String name;
    private String gotoType;
    private String gotoUrl;
    private String icoUrl;
    private String packgeName;

    public String getName() {
        return name;
    }

    public String getGotoType() {
        return gotoType;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getPackgeName() {
        return packgeName;
    }
}
