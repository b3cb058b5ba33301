package com.alsavo.wecall.uitls;

import android.content.Context;

/**
 * Reads the app's private preferences file (named after the package, the file
 * WeweApplication.getSpfModePrivate() uses).
 */
public class Preference {

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString(key, defValue);
    }
}
