// Stand-in for the private VoIP SDK (com.ray.CallSDK), which cannot be had. It reaches no server and
// carries no audio. Status codes as uitls/MyCallStatusListener relays them: 1 calling, 2 ringing,
// 3 connected, 5 ended; 4 (failed) is never sent, as nothing here can fail. call() reports 1, 2 and
// 3 in turn on the main looper (at once, after 1 s, after 2 s); hangUp() drops what is still
// pending and reports 5.
package com.ray;

import android.os.Handler;
import android.os.Looper;

public class CallSDK {

    public interface CallStatusListener {
        void onCallStatus(int code, String message);
    }

    private static Handler handler;
    private static CallStatusListener listener;

    public static void call(String number, CallStatusListener callStatusListener) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        listener = callStatusListener;
        report(1, "calling " + number, 0);
        report(2, "ringing", 1000);
        report(3, "connected", 2000);
    }

    public static void hangUp() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            report(5, "call ended", 0);
            handler = null;
        }
    }

    /** No audio stream exists in the stand-in, so muting changes nothing. */
    public static void mute(boolean on) {
    }

    /** No audio stream exists in the stand-in, so there is nothing to route. */
    public static void speaker(boolean on) {
    }

    /** No call leg exists in the stand-in, so the tone goes nowhere. */
    public static void sendDtmf(char digit) {
    }

    private static void report(final int code, final String message, long delayMillis) {
        final CallStatusListener target = listener;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                target.onCallStatus(code, message);
            }
        }, delayMillis);
    }
}
