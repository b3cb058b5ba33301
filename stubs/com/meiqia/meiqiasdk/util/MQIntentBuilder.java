// Stand-in for the Meiqia customer-service SDK's MQIntentBuilder (com.meiqia.meiqiasdk.util, not
// served). That chat service cannot be had, so build() returns the system chooser over a VIEW intent
// no app handles: the person sees the system's "no app can perform this action" sheet and nothing
// else happens. The customized id rides along as an extra.
package com.meiqia.meiqiasdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MQIntentBuilder {

    private final Context context;
    private String customizedId;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        this.customizedId = customizedId;
        return this;
    }

    public Intent build() {
        Intent chat = new Intent(Intent.ACTION_VIEW).putExtra("customizedId", customizedId);
        Intent intent = Intent.createChooser(chat, null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
