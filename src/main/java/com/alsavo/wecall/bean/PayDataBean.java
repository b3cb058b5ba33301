package com.alsavo.wecall.bean;

/**
 * Payment target held as JSON text in an ad entry's name (Gson).
 */
public class PayDataBean {

    private String gotoUrl;
    private String appId;

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getAppId() {
        return appId;
    }
}
