package com.alsavo.wecall.uitls.sync_contacts;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

/**
 * Turns the type names of a cloud backup back into contacts-provider types; the names are those
 * SyncUtil writes when backing up. Unknown names give the "other" type.
 */
public class SyncTypeConvertUtil {

    /** "mobile", "home", "work", else other. */
    public static int getPhoneType(String type) {
        if ("mobile".equals(type)) {
            return Phone.TYPE_MOBILE;
        } else if ("home".equals(type)) {
            return Phone.TYPE_HOME;
        } else if ("work".equals(type)) {
            return Phone.TYPE_WORK;
        }
        return Phone.TYPE_OTHER;
    }

    /** "custom", "home", "mobile", "work", else other. */
    public static int getEmailType(String type) {
        if ("custom".equals(type)) {
            return Email.TYPE_CUSTOM;
        } else if ("home".equals(type)) {
            return Email.TYPE_HOME;
        } else if ("mobile".equals(type)) {
            return Email.TYPE_MOBILE;
        } else if ("work".equals(type)) {
            return Email.TYPE_WORK;
        }
        return Email.TYPE_OTHER;
    }

    /** "custom", "home", "work", else other. */
    public static int getAddressType(String type) {
        if ("custom".equals(type)) {
            return StructuredPostal.TYPE_CUSTOM;
        } else if ("home".equals(type)) {
            return StructuredPostal.TYPE_HOME;
        } else if ("work".equals(type)) {
            return StructuredPostal.TYPE_WORK;
        }
        return StructuredPostal.TYPE_OTHER;
    }

    /** The IM protocol: "skype", "qq", else custom. */
    public static int getImType(String type) {
        if ("skype".equals(type)) {
            return Im.PROTOCOL_SKYPE;
        } else if ("qq".equals(type)) {
            return Im.PROTOCOL_QQ;
        }
        return Im.PROTOCOL_CUSTOM;
    }

    /** "custom", "home", "work", "homepage", else other. */
    public static int getWebSiteType(String type) {
        if ("custom".equals(type)) {
            return Website.TYPE_CUSTOM;
        } else if ("home".equals(type)) {
            return Website.TYPE_HOME;
        } else if ("work".equals(type)) {
            return Website.TYPE_WORK;
        } else if ("homepage".equals(type)) {
            return Website.TYPE_HOMEPAGE;
        }
        return Website.TYPE_OTHER;
    }
}
