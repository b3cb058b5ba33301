package com.alsavo.wecall.uitls;

import android.content.Context;
import android.widget.Toast;

import com.alsavo.wecall.WeweApplication;

/**
 * Short toasts. The one-argument form shows on the application context, so it works from code
 * that holds no Context.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        showToast(WeweApplication.getContext(), text);
    }
}
