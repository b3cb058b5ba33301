/*
 * Holds app-wide constants: preference keys, channel and contact numbers, server settings and
 * integer event codes, plus helpers that build H5 query strings. H5_params and H5_params2 read the
 * country settings from the private SharedPreferences and values from MyUtils.getInfo, then format
 * them into a query string that ApiConstant appends to its H5 page addresses when that class
 * initializes. The getLocal helpers read stored account values through Preference with a
 * caller-supplied fallback.
 */
package com.alsavo.wecall.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.Preference;
import com.alsavo.wecall.uitls.VersionUtil;

public class GlobalConstant {


    public static final String TAG = "newweweslog";
    public static final String FILE = "wewesharedPreferences";

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    public static final String IS_LOGIN = "isLogin";
    public static final String LOCAL_PHONE = "local_phone";
    public static final String INIT_FIRST_FLAG = "init_first_date";

    public static final String LANGUAGE = "language";
    public static final String COUNTRY_NAME_EN = "COUNTRY_NAME_EN";
    public static final String COUNTRY_NAME_CN = "COUNTRY_NAME_CN";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    public static final String SYSLANGUAGEID = "syslanguageid";
    public static final String LANGUAGEID = "languageid";
    public static final String CHANGEDLANGUAGE = "changedlanguage";
    public static final String FONTSCALE = "fontscale";

    public static final String CUSTOM_BG = "custom_bg";
    public static final String CHANGE_CALL_WAY = "CHANGE_CALL_WAY";
    public static final String DEFUALT_CHANNEL = "205_guanwang";
    public static final String LOCALPHONE_FLAG = "lphone_flag";


    public static final String COOKIES = "cookies";
    public static final String SERVICENUMBER = "69705";

    public static final String ACCOUNT_TYPE = "com.alsavo.wecall";
    public static final String ACCOUNT_USERNAME_KEY = "account_username";
    public static final String ACCOUNT_PASSWORD_KEY = "account_password";

    /**
     * Unlike the keys above, these server and app settings are non-final, so any code may reassign
     * them at runtime and readers see the current value.
     */
    public static String SERVER_ADDRESS = "im.example";

    public static String STUN_ADDRESS = "stun.example";
    public static int PROXIMITY_THRESHOLD = 5;
    public static String mAppid = "YOUR_APP_ID";//自己填写
    public static String testMusic = "none";

    public static final String MESSAGE_KEFU_KEY = "MESSAGE_KEFU";
    public static final String PRIMARYCOLOR = "colorPrimary";

    public static final String WEWE_KEFU_PHONENUMBER = "10000000000";
    public static final String WEWE_LICAI_KEFU_PHONENUMBER = "800123456";
    public static final String WEWE_KEFU_AUDIO_TEST = "10000000001";

    /**
     * Takes its value from SERVICENUMBER, so both stay equal when SERVICENUMBER is changed.
     */
    public static final String WEWE_KEFU_JID = SERVICENUMBER;

    public static final String WEWE_LICAI_KEFU_JID = "11747566";
    public static final int reqNum = 100;
    public static final String isFirstPopTipsOfCallBack = "is_first_callback";
    public static final String isFirstPopTipsOfCallStylePage = "is_first_callstyle";

    public static final String INTENT_BIND_JINGLE = "com.alsavo.wecall.service.jingleService";


    /**
     * Event codes are plain non-final ints, each a distinct value from 100000 to 100008, with
     * call_finish holding the lowest. Because they are not compile-time constants they cannot be
     * switch case labels, so matching code must compare values.
     */
    public static final class eventCode
    {

        public static int x5_init_finish_in_application=100001;
        public static int jump_to_call_back=100002;
        public static int ok_from_call_back=100003;
        public static int save_zhibo_call_log=100004;
        public static int call_finish=100000;
        public static int change_ring=100005;
        public static int sms_send_success=100006;
        public static int keyboard_hide=100007;
        public static int permission_contact=100008;
    }


    /**
     * Builds the full query string for H5 pages. Any '+' is removed from the country code: a
     * stored "+86", or no entry at all, which falls back to "86", gives area "0086" and
     * telLocation "86-中国" when lau is "ZH", otherwise "86-China" from the English name.
     */
    public static  String H5_params() {
        SharedPreferences sharedPreferences = WeweApplication.getSpfModePrivate();
        String chinese = MyUtils.getInfo("lau");
        String countryNameCN = sharedPreferences.getString(GlobalConstant.COUNTRY_NAME_CN, "中国");
        String countryNameEN = sharedPreferences.getString(GlobalConstant.COUNTRY_NAME_EN, "China");
        String countryCode = sharedPreferences.getString(GlobalConstant.COUNTRY_CODE, "86").replace("+", "");
        String area = "00" + countryCode;
        String telLocation = countryCode;
        if (chinese.equals("ZH")) {
            telLocation += "-" + countryNameCN;
        } else {
            telLocation += "-" + countryNameEN;
        }
        // Fifteen %s slots follow the fixed plat=0, and the String.format arguments below fill
        // them in this exact order, so adding a parameter means adding a slot and an argument at
        // the same position.
        String parama = "?plat=" + 0 + "&tel=%s&userId=%s&telType=%s&telLocation=%s&telSystem=%s&deviceId=%s&userLocation=%s" +
                "&outVersion=%s&inVersion=%s&channel=%s&lau=%s&color=%s&font=%s&pwd=%s&area=%s" ;
        // Version name, version code and market code all come from VersionUtil using the
        // application context and its class; the market code fills the channel slot.
        parama = String.format(parama,
                MyUtils.getInfo("userPhone"), MyUtils.getInfo("weweId"),
                Build.MODEL, telLocation, "ANDROID", "deviceId",
                "userLocation", VersionUtil.getVersionName(WeweApplication.getContext(), WeweApplication.getContext().getClass()), VersionUtil.getVersionCode(WeweApplication.getContext(), WeweApplication.getContext().getClass()), VersionUtil.getMarketCode(WeweApplication.getContext(), WeweApplication.getContext().getClass()),
                chinese, MyUtils.getThemeColor(), "1.0", MyUtils.getInfo("pwd"), area);

        return parama;
    }
    /**
     * Shorter variant used by the privacy-policy page: it reads the same country settings but
     * sends only telSystem, channel, area and lau, so a stored "+852" becomes area "00852".
     */
    public static  String H5_params2() {
        SharedPreferences sharedPreferences = WeweApplication.getSpfModePrivate();
        String chinese = MyUtils.getInfo("lau");
        String countryNameCN = sharedPreferences.getString(GlobalConstant.COUNTRY_NAME_CN, "中国");
        String countryNameEN = sharedPreferences.getString(GlobalConstant.COUNTRY_NAME_EN, "China");
        String countryCode = sharedPreferences.getString(GlobalConstant.COUNTRY_CODE, "86").replace("+", "");
        String area = "00" + countryCode;
        String telLocation = countryCode;
        if (chinese.equals("ZH")) {
            telLocation += "-" + countryNameCN;
        } else {
            telLocation += "-" + countryNameEN;
        }
        String parama = "?plat=" + 0 + "&telSystem=%s" +
                "&channel=%s&area=%s&lau=%s";
        parama = String.format(parama, "ANDROID",
               VersionUtil.getMarketCode(WeweApplication.getContext(), WeweApplication.getContext().getClass()),
                area,chinese);

        return parama;
    }

    /**
     * Reads the stored account user name under ACCOUNT_USERNAME_KEY, passing defValue through to
     * Preference as the fallback.
     */
    public static String getLocalUserName(Context mContext,String defValue) {

        return Preference.getString(mContext, ACCOUNT_USERNAME_KEY, defValue);

    }

    /**
     * Same lookup for the ACCOUNT_PASSWORD_KEY entry.
     */
    public static String getLocalUserPassword(Context mContext,String defValue) {

        return Preference.getString(mContext, ACCOUNT_PASSWORD_KEY, defValue);

    }

    /**
     * Same lookup for the entry stored under the LOCAL_PHONE key.
     */
    public static String getLocalPhone(Context mContext,String defValue) {
        return Preference.getString(mContext, GlobalConstant.LOCAL_PHONE, defValue);

    }


}
