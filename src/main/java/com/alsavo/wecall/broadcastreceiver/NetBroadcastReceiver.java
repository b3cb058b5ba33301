/*
 * Turns each network-change broadcast into a NetWorkChangeEvent posted on the default EventBus,
 * carrying whether NetUtils reports a network as available.
 */
package com.alsavo.wecall.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsavo.wecall.uitls.Log;
import com.alsavo.wecall.uitls.NetUtils;

import org.greenrobot.eventbus.EventBus;

public class NetBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("eee", "网络状态改变");
        // Starts false, so the posted event reports disconnected unless the availability check
        // returns true.
        boolean connected =false;
        if (NetUtils.isNetworkAvailable(context))
            connected=true;
        EventBus.getDefault().post(new NetWorkChangeEvent(connected));

    }
}
