// Stand-in for YUtils' LogUtil (com.yechaoa.yutils, not served): error-level logging via android.util.Log.
package com.yechaoa.yutils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
