// Stand-in for YUtils' SpUtil (com.yechaoa.yutils, not served): reads the app's private preferences
// file, which is named after the package.
package com.yechaoa.yutils;

import android.content.Context;

public class SpUtil {

    public static String getString(String key) {
        return YUtils.getApp().getSharedPreferences(YUtils.getApp().getPackageName(), Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
