/*
 * Rx observer that wraps a subscriber's success and error callbacks, optionally showing the
 * BaseView loading dialog from onStart until onComplete or onError. onNext passes each item to
 * onSuccess, and onError turns any throwable into a BaseException whose message is chosen by the
 * throwable's type, then hands that message to onError(String).
 */
package com.alsavo.wecall.base;

import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {

    protected BaseView view;
    /**
     * False with the one-argument constructor, so no loading dialog is shown or hidden.
     */
    private boolean isShowDialog;//是否展示dialog

    protected BaseObserver(BaseView view) {
        this.view = view;
    }

    protected BaseObserver(BaseView view, boolean isShow) {
        this.view = view;
        isShowDialog = isShow;
    }


    @Override
    protected void onStart() {
        if (view != null && isShowDialog) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is hidden here because onComplete is not called after an error.
        if (view != null && isShowDialog) {
            view.hideLoading();
        }
        BaseException ex;
        if (e != null) {
            // A BaseException keeps its own code and message: with a view, onErrorCode receives
            // both and onError(String) still runs at the end; without a view, only onError(String)
            // runs.
            if (e instanceof BaseException) {
                ex = (BaseException) e;
                if (view != null) {
                    view.onErrorCode(ex.getErrorCode(), ex.getErrorMsg());
                } else {
                    onError(ex.getErrorMsg());
                    return;
                }
            } else if (e instanceof HttpException) {
                ex = new BaseException("网络问题", e);
            } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                ex = new BaseException("连接错误", e);
            } else if (e instanceof InterruptedIOException) {
                // Also reached for SocketTimeoutException, which extends InterruptedIOException.
                ex = new BaseException("连接超时", e);
            } else if (e instanceof JsonParseException
                    || e instanceof JSONException
                    || e instanceof ParseException) {
                ex = new BaseException("解析数据失败", e);
            } else {
                ex = new BaseException("未知错误", e);
            }
        } else {
            // A null throwable gets the same unknown-error message, with no cause attached.
            ex = new BaseException("未知错误");
        }
        onError(ex.getErrorMsg());
    }

    @Override
    public void onComplete() {
        if (view != null && isShowDialog) {
            view.hideLoading();
        }
    }

    /**
     * BaseObserver自带的错误返回
     */
    public abstract void onError(String msg);

    /**
     * 自定义你的实现
     */
    public abstract void onSuccess(T data);
}
