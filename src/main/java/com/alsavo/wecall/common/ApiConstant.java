/*
 * Collects the absolute addresses of the app's H5 pages and HTTP endpoints, each built by joining
 * a scheme, a host field from WeweApplication and a path. Every field is a static initializer, so
 * the strings are computed once when the class is first used: the host fields and the stored
 * preferences read by GlobalConstant's query builders must already be set then, and later changes
 * to them do not reach these strings. Several groups share one host, such as the ip5 cloud pages
 * and the ip13 backup-and-restore API.
 */
package com.alsavo.wecall.common;

import com.alsavo.wecall.WeweApplication;

public class ApiConstant {

    /**
     * Only the privacy-policy address takes the shorter H5_params2 query; the three pages below
     * get the full H5_params query with phone, user id and version details.
     */
    public static final String PRIVACYPOLICY = "https://" + WeweApplication.H5_ip + "/privacyPolicyNew.html" + GlobalConstant.H5_params2();
    public static final String PRIVACYTRANSLATE = "https://" + WeweApplication.H5_ip + "/privacyTranslate.html" + GlobalConstant.H5_params();
    public static final String USERPOLICY = "https://" + WeweApplication.H5_ip + "/userPolicy.html" + GlobalConstant.H5_params();
    public static final String USERTRANSLATE = "https://" + WeweApplication.H5_ip + "/userTranslate.html" + GlobalConstant.H5_params();
    /**
     * These collection pages are built without a query string, unlike the four above.
     */
    public static final String USER_INFO_LIST = "https://" + WeweApplication.H5_ip + "/collection_list.html";
    public static final String SHARE_INFO_LIST = "https://" + WeweApplication.H5_ip + "/collection_list2.html";
    public static final String BEIAN = "https://beian.miit.gov.cn/";
    /**
     * The ip5 endpoints use plain http and ASPX pages, while the ip13 group below shares one /api
     * prefix for list, backup, restore, delete and update.
     */
    public static final String codeUrl = "http://" + WeweApplication.ip5 + "/cloud/cloud/getcode.aspx";
    public static final String regUrl = "http://" + WeweApplication.ip5 + "/cloud/android/regnew.aspx";
    /**
     * Points at UserLoginNoPass on the ip host, while API.WAZApi.login posts to that name on the
     * oneKeyIP host.
     */
    public static final String oneKeyLoginUrl = "https://" + WeweApplication.ip + "/api/Users/UserLoginNoPass";
    public static final String callbackUrl = "http://" + WeweApplication.ip6 + "/callback.aspx";
    public static final String getCallerInfo = "http://" + WeweApplication.ip5 + "/cloud/cloud/GetCallShowNew.aspx";
    public static final String getMyAccount = "http://" + WeweApplication.ip5 + "/cloud/cloud/GetMyAccount.aspx";
    public static final String getListUrl = "http://" + WeweApplication.ip13 + "/api/GetList";
    public static final String backupUrl = "http://" + WeweApplication.ip13 + "/api/BackUp";
    public static final String restoreUrl = "http://" + WeweApplication.ip13 + "/api/Restore";
    public static final String deleteUrl = "http://" + WeweApplication.ip13 + "/api/Delete";
    public static final String changeUrl = "http://" + WeweApplication.ip13 + "/api/Update";
    public static final String getUserInfo = "https://" + WeweApplication.ip + "/api/Users/GetUser";
    /**
     * From here on the fields are not final, so other code may replace an address at runtime, and
     * readers see whatever was assigned last.
     */
    public static String updateUser = "https://" + WeweApplication.ip + "/api/Users/UpdateUser";

    /**
     * Same host and path that API.WAZApi.getAd reaches relative to BASE_URL2.
     */
    public static String getAdList = "http://" + WeweApplication.ip1 + "/ad/getList";
    public static String urlRecord = "https://" + WeweApplication.H5_ip + "/record.html";
    public static String czRecord = "https://" + WeweApplication.H5_ip + "/czRecord.html";
    public static String sign = "http://" + WeweApplication.ip1 + "/sign/sign";
    public static String sign_new = "http://" + WeweApplication.ip1 + "/sign/signvideoClient";
    public static String urlHelp = "https://" + WeweApplication.H5_ip + "/help.html";
    public static String logoutAccount = "https://" + WeweApplication.H5_ip + "/zxAccount.html";
    public static String getUserSign = "https://" + WeweApplication.ip + "/api/Users/GetUserSign";
    public static String getUserUnLimitDetail = "https://" + WeweApplication.ip + "/api/Users/getUserUnLimitDetail";
    public static String getSmsPackage = "https://" + WeweApplication.ip + "/api/Users/getSmsMsgUseable";
    public static String getSendViewMsgGroupList = "https://" + WeweApplication.ip + "/api/Users/getSendViewMsgGroupList";
    public static String getSendViewMsg = "https://" + WeweApplication.ip + "/api/Users/getSendViewMsg";
    public static String sendSmsMsg = "https://" + WeweApplication.ip + "/api/Users/sendSmsMsg";
    public static String deleteViewMsg = "https://" + WeweApplication.ip + "/api/Users/deleteViewMsg";
    public static String getPayResult = "https://" + WeweApplication.H5_ip + "/paySuccess.html";
    public static String getSignVideoResult = "http://" + WeweApplication.ip1 + "/sign/getSignVideoResult";
    public static String getServer = "http://" + WeweApplication.ip1 + "/server/get";
    /**
     * The only address on the ip2 host.
     */
    public static String appStatistic = "http://" + WeweApplication.ip2 + "/click/add";
    public static String adSwitch = "https://" + WeweApplication.ip + "/api/Users/adSwitch";

}
