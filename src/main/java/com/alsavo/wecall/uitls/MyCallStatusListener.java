package com.alsavo.wecall.uitls;

import android.content.Context;

import com.lzy.okgo.utils.HttpUtils;
import com.ray.CallSDK;
import com.alsavo.wecall.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns call status codes into MessageEvent posts on the default EventBus, with codes 1 to 5
 * becoming the same digit and any other code becoming "6". Codes 4, 5 and every unknown code also
 * show the SDK message as a toast, posted to the UI thread.
 */
public class MyCallStatusListener implements CallSDK.CallStatusListener
{
    Context context;

    @Override
    public void onCallStatus(final int code, final String message)
    {
        android.util.Log.i("MyCallStatusListener", "CallStatus=" + code + ",mesage=" + message);

        try
        {
            // For example, code 2 posts "2", while code 0 or 9 falls to the default and posts "6"
            // with a toast.
            switch (code)
            {
                case 1:
                    EventBus.getDefault().post(new MessageEvent("1"));
                    break;
                case 2:
                    EventBus.getDefault().post(new MessageEvent("2"));
                    break;
                case 3:
                    EventBus.getDefault().post(new MessageEvent("3"));
                    break;
                case 4:
                    EventBus.getDefault().post(new MessageEvent("4"));
                    // The callback may arrive off the main thread, so the toast goes through
                    // runOnUiThread; message is final so the Runnable can capture it.
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(message);
                        }
                    });
                    break;
                case 5:
                    EventBus.getDefault().post(new MessageEvent("5"));
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(message);
                        }
                    });
                    break;
                default:
                    EventBus.getDefault().post(new MessageEvent("6"));
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(message);
                        }
                    });
                    break;
            }

        } catch (Exception e) {
            // Any exception from posting is printed and swallowed so it does not propagate back
            // into CallSDK.
            e.printStackTrace();
        }

    }

}
