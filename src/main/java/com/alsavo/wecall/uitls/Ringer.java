package com.alsavo.wecall.uitls;

import android.content.Context;

/**
 * Ringing helper of LinphoneManager; it keeps the Context it rings with.
 */
public class Ringer {

    private final Context context;

    public Ringer(Context context) {
        this.context = context;
    }
}
