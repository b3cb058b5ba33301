package com.alsavo.wecall.uitls;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker SDK, which cannot be had: it only logs what would be
 * reported.
 */
public class SolarEngineTracker {

    private static final String TAG = "SolarEngineTracker";
    private static boolean initialized;

    public static synchronized void initializeIfNeeded(Context context) {
        if (!initialized) {
            initialized = true;
            Log.i(TAG, "initialize for " + context.getPackageName());
        }
    }

    public static void trackRegister(boolean value) {
        Log.i(TAG, "trackRegister " + value);
    }
}
