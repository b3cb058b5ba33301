/*
 * Answers device questions with static, stateless calls: Build fields for brand, model and
 * release, an API-level flag for contact sort keys, localized labels for contact phone types, and
 * telephony identifiers. The identifier reads turn a RuntimeException or a null result from
 * TelephonyManager into an empty string, so callers get a String either way.
 */
package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;

/**
 * Device and phone-type information.
 */
public class PhoneInfoUtil {

    /**
     * 2 when the contacts provider has SORT_KEY_PRIMARY (API 11 and later), otherwise 1.
     */
    public static int compareSDK() {
        // At SDK_INT 10 this gives 1; at 11 or higher it gives 2.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 2 : 1;
    }

    /**
     * Label of a ContactsContract phone type, in the app's language.
     */
    public static String convertPhoneTypeToHanzi(int type) {
        // Unlisted types, such as TYPE_OTHER or TYPE_CUSTOM, fall through to the "other" label.
        switch (type) {
            case Phone.TYPE_MOBILE:
                return label(R.string.phone_type_mobile);
            case Phone.TYPE_HOME:
                return label(R.string.phone_type_home);
            case Phone.TYPE_WORK:
                return label(R.string.phone_type_work);
            case Phone.TYPE_FAX_HOME:
                return label(R.string.phone_type_fax_home);
            case Phone.TYPE_FAX_WORK:
                return label(R.string.phone_type_fax_work);
            case Phone.TYPE_PAGER:
                return label(R.string.phone_type_pager);
            case Phone.TYPE_MAIN:
                return label(R.string.phone_type_main);
            default:
                return label(R.string.phone_type_other);
        }
    }

    private static String label(int id) {
        // Resolved through the application context, so callers need no Context of their own; the
        // text follows that context's locale.
        return WeweApplication.getContext().getString(id);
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
            // Without READ_PHONE_STATE this call throws SecurityException, which is a
            // RuntimeException and is caught below.
            String id = tm.getDeviceId();
            // Null becomes "", so callers can concatenate or compare the result without a null
            // check.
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
