package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the carrier one-key sign-in SDK, which cannot be had: initialisation is only
 * logged, and a sign-in hands over a token of its own so the app's login path runs on.
 */
public class OneKeyLoginUtils {

    public static void initShanyanSDK(Context context) {
        Log.i("OneKeyLoginUtils", "one-key sign-in SDK not available; init skipped for " + context.getPackageName());
    }

    public interface OnTokenListener {
        void onToken(String token);

        void onFailed(String msg);
    }

    public static void getLoginToken(Activity activity, OnTokenListener listener) {
        Log.i("OneKeyLoginUtils", "one-key sign-in SDK not available; stand-in token issued");
        listener.onToken("standin-" + System.currentTimeMillis());
    }
}
