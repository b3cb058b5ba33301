package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.common.ApiConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Locale;

/**
 * Shared helpers: account/locale info for requests, click throttling, the soft keyboard and the
 * click statistics.
 */
public class MyUtils {

    /** The theme colours, indexed like the "colorPrimary" preference (see ThemeColorActivity). */
    private static final String[] THEME_COLORS = {"#0DA3FF", "#F55581", "#F2869C", "#F65555", "#F57A53",
            "#F0AF2A", "#FFB300", "#3BCD2A", "#46CD8A", "#7FD026", "#65C4B4", "#81C9D5", "#A9CCA7", "#C2CCA7", "#CDA8B6"};
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    /**
     * Values sent with requests: "weweId", "pwd" and "userPhone" are the stored account
     * (account_username, account_password, local_phone); "version" is the version code; "lau" is
     * "ZH" or "EN", from "languageid" as BaseActivity picks the locale (0 Chinese, 1 English, -1
     * the device language). Any other key gives "".
     */
    public static String getInfo(String key) {
        Context context = WeweApplication.getContext();
        SharedPreferences spf = WeweApplication.getSpfModePrivate();
        switch (key) {
            case "weweId":
                return spf.getString("account_username", "");
            case "pwd":
                return spf.getString("account_password", "");
            case "userPhone":
                return spf.getString("local_phone", "");
            case "version":
                return String.valueOf(VersionUtil.getVersionCode(context, context.getClass()));
            case "lau":
                int languageId = WeweApplication.getSpfDafault().getInt("languageid", -1);
                if (languageId == 0) {
                    return "ZH";
                } else if (languageId == 1) {
                    return "EN";
                }
                return Locale.getDefault().getLanguage().equals("en") ? "EN" : "ZH";
            default:
                return "";
        }
    }

    /** The chosen theme colour as "#RRGGBB", encoded for a URL query: "%23RRGGBB". */
    public static String getThemeColor() {
        int index = WeweApplication.getSpfDafault().getInt("colorPrimary", 0);
        return Uri.encode(index >= 0 && index < THEME_COLORS.length ? THEME_COLORS[index] : THEME_COLORS[0]);
    }

    /** A voice length in seconds as shown on the voice chip: 12 gives 12", 90 gives 1'30". */
    public static String getVoiceTime(int seconds) {
        if (seconds < 60) {
            return seconds + "\"";
        }
        return String.format(Locale.ROOT, "%d'%02d\"", seconds / 60, seconds % 60);
    }

    /** True when called again within 500 ms of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isWeiBoClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hides the soft keyboard of the activity's window (context must be an Activity). */
    public static void closeSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openSoftKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Reports a click to the statistics endpoint (POST form: userId, plat, event, page, desc, key).
     * The result is only logged.
     */
    public static void appStatistic(String event, String page, String desc, String key) {
        OkGo.<String>post(ApiConstant.appStatistic)
                .params("userId", getInfo("weweId"))
                .params("plat", "android")
                .params("event", event)
                .params("page", page)
                .params("desc", desc)
                .params("key", key)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("MyUtils", "appStatistic " + event + ": " + response.body());
                    }
                });
    }
}
