// Stand-in for SoulPermission's app-settings callback (com.qw.soul.permission.callbcak, not served).
package com.qw.soul.permission.callbcak;

import android.content.Intent;

public interface GoAppDetailCallBack {

    void onBackFromAppDetail(Intent data);
}
