package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alsavo.wecall.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the ad SDK, which cannot be had. Loads are only logged and express ads leave their
 * container empty. A reward video counts as watched at once: showAd posts the
 * "showAdFinishDialog_Home_Activity" event, on which Dial_Fragment fetches the video reward.
 */
public class TTAdUtil {

    private static final String TAG = "TTAdUtil";
    private final Activity activity;
    private RelativeLayout container;

    public TTAdUtil(Activity activity) {
        this.activity = activity;
    }

    public TTAdUtil(Activity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /** Loads the reward video. */
    public void loadAd() {
        Log.i(TAG, "loadAd (reward video) for " + activity);
    }

    /** Shows the reward video; with no SDK it is reported as watched to the end. */
    public void showAd(Activity activity) {
        Log.i(TAG, "showAd: reward video reported as watched");
        EventBus.getDefault().post(new MessageEvent("showAdFinishDialog_Home_Activity"));
    }

    public void loadInteractionExpressAd(Activity activity) {
        Log.i(TAG, "loadInteractionExpressAd: no ad into " + container);
    }

    public void loadInteractionExpressAd_after_sign(Activity activity) {
        Log.i(TAG, "loadInteractionExpressAd_after_sign: no ad into " + container);
    }
}
