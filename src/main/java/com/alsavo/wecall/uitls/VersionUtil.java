package com.alsavo.wecall.uitls;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alsavo.wecall.common.GlobalConstant;

/**
 * App version and distribution channel. The channel is the manifest meta-data "CHANNEL" of the
 * application, "<code>_<name>" such as GlobalConstant.DEFUALT_CHANNEL ("205_guanwang"), which is
 * used when the meta-data is absent. The Class argument only names the caller in the log.
 */
public class VersionUtil {

    private static final String TAG = "VersionUtil";

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getVersionCode(Context context, Class<?> cls) {
        PackageInfo info = getPackageInfo(context, cls);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, Class<?> cls) {
        PackageInfo info = getPackageInfo(context, cls);
        return info == null ? "" : info.versionName;
    }

    /**
     * The channel code, the part of the channel before the first "_" (e.g. "205").
     */
    public static String getMarketCode(Context context, Class<?> cls) {
        return getChannel(context, 0);
    }

    /**
     * Part index of the channel split at "_": 0 gives the code, 1 the name; "" past the end.
     */
    public static String getChannel(Context context, int index) {
        String[] parts = channel(context).split("_");
        return index < parts.length ? parts[index] : "";
    }

    private static String channel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null && meta.get("CHANNEL") != null) {
                return String.valueOf(meta.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "channel", e);
        }
        return GlobalConstant.DEFUALT_CHANNEL;
    }

    private static PackageInfo getPackageInfo(Context context, Class<?> cls) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package info for " + cls.getSimpleName(), e);
            return null;
        }
    }
}
