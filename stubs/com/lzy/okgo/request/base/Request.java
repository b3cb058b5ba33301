// Stand-in for OkGo's base request (com.lzy.okgo.request.base, not served): collects tag, headers
// and params, sends the call with OkHttp's enqueue and reports on the main thread. A network error
// or a non-2xx status goes to onError.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

/**
 * Builds one OkHttp call from the collected tag, headers and params and enqueues it, handing the
 * converted body to onSuccess or the failure to onError on the main thread. Unlike OkGo, onStart
 * and onFinish are never called and no cache mode applies.
 */
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    /** The method, URL and body of the call, built from url and params. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = generateRequest().tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " for " + url);
                    }
                    final Response<T> response = new Response<>(callback.convertResponse(raw), null);
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (Throwable e) {
                    deliverError(callback, e);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback, Throwable e) {
        final Response<T> response = new Response<>(null, e);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
