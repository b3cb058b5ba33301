/*
 * Holds the app and merchant identifiers as compile-time string constants.
 */
package com.alsavo.wecall.model;

public class PayConstants {

    // 商户相关资料
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
}
