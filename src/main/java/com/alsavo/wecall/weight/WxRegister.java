/*
 * Creates a WeChat OpenSDK API object for each broadcast received; no app id is given at creation,
 * and the id is given at registration instead.
 */
package com.alsavo.wecall.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }
}
