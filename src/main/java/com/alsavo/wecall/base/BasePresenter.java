/*
 * Base for presenters that make API calls through RxJava. addDisposable subscribes on an io
 * thread, delivers results on the main thread and collects the subscription. detachView drops the
 * view and disposes every collected subscription, so it should be called when the view goes away.
 */
package com.alsavo.wecall.base;

import com.alsavo.wecall.common.API;
import com.alsavo.wecall.http.RetrofitService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter base: the API of the default Retrofit service, the view, and the subscriptions that
 * detachView disposes.
 */
public class BasePresenter<V extends BaseView> {
    /**
     * Every presenter uses the cached "default" service, so replies go through the code/message
     * envelope.
     */
    protected API.WAZApi apiServer = RetrofitService.getInstance("default").getApiService();
    public V baseView;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        baseView = null;
        removeDisposable();
    }

    public void addDisposable(Observable<?> observable, BaseObserver baseObserver) {
        // Created lazily on the first request.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseObserver));
    }

    private void removeDisposable() {
        if (compositeDisposable != null) {
            // A disposed CompositeDisposable disposes anything added later at once, so requests
            // started after detachView are cancelled immediately.
            compositeDisposable.dispose();
        }
    }
}
