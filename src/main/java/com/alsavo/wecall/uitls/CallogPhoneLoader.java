package com.alsavo.wecall.uitls;

import android.app.Activity;

/**
 * Loader of the call-history rows' numbers, created with the activity it posts to.
 */
public class CallogPhoneLoader {

    private final Activity activity;

    public CallogPhoneLoader(Activity activity) {
        this.activity = activity;
    }
}
