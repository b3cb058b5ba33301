package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

/**
 * Device and phone-type information.
 */
public class PhoneInfoUtil {

    /**
     * 2 when the contacts provider has SORT_KEY_PRIMARY (API 11 and later), otherwise 1.
     */
    public static int compareSDK() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 2 : 1;
    }

    /**
     * Chinese label of a ContactsContract phone type.
     */
    public static String convertPhoneTypeToHanzi(int type) {
        switch (type) {
            case Phone.TYPE_MOBILE:
                return "手机";
            case Phone.TYPE_HOME:
                return "住宅";
            case Phone.TYPE_WORK:
                return "单位";
            case Phone.TYPE_FAX_HOME:
                return "住宅传真";
            case Phone.TYPE_FAX_WORK:
                return "单位传真";
            case Phone.TYPE_PAGER:
                return "寻呼机";
            case Phone.TYPE_MAIN:
                return "总机";
            default:
                return "其他";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** Android version, e.g. "15". */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Device id; "" when the system withholds it (no READ_PHONE_STATE, or Android 10 and later).
     */
    public static String getPhoneIMEI(Activity activity) {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Subscriber id; "" when the system withholds it, as for getPhoneIMEI.
     */
    public static String getPhoneIMSI(Activity activity) {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
