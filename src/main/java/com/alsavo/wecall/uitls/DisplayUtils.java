package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Unit conversions and window dimming.
 */
public class DisplayUtils {

    public static int convertDip2Px(Activity activity, int dip) {
        return DensityUtil.dip2px(activity, dip);
    }

    public static int px2sp(Activity activity, float pxValue) {
        float fontScale = activity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Sets the alpha of the activity's window, e.g. 0.4f to dim it behind a popup and 1f to restore.
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
