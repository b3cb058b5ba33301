package com.alsavo.wecall.uitls;

import com.ray.CallSDK;

/**
 * Forwards call status to a replaceable delegate; both methods lock on this, so a swap never
 * interleaves with a dispatch, and events are dropped while the delegate is null.
 */
public class MyCallListener implements CallSDK.CallStatusListener
{

    private CallSDK.CallStatusListener listener = null;

    @Override
    public void onCallStatus(int code, String message)
    {
        synchronized (this)
        {
            if (listener != null)
                listener.onCallStatus(code, message);
        }

    }

    public void SetListener(CallSDK.CallStatusListener listener)
    {
        synchronized (this)
        {
            this.listener = listener;
        }
    }

}
