// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback, not served): the body as a String;
// onError only logs the failure.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
        Log.e("OkGo", "request failed", response.getException());
    }
}
