/*
 * Requests dial-screen ads through the presenter's apiServer and reports each result back to the
 * IDialView. Both methods pass an API call and a BaseObserver to addDisposable, so BasePresenter
 * tracks the subscription. Each observer is built with false as its second argument, where
 * LoginPresenter passes true. On success only getData() of the wrapper reaches the view; on error
 * only the message string does.
 */
package com.alsavo.wecall.presenters;

import com.alsavo.wecall.base.BaseObserver;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.AdBean;
import com.alsavo.wecall.bean.BaseBean;
import com.alsavo.wecall.iviews.IView;

import java.util.List;
import java.util.Map;

public class DialPresenter extends BasePresenter<IView.IDialView> {
    public DialPresenter(IView.IDialView baseView) {
        super(baseView);
    }

    public void getTitleAd(Map map) {
        addDisposable(apiServer.getTitleAd(map), new BaseObserver<BaseBean<AdBean>>(baseView, false) {
            @Override
            public void onSuccess(BaseBean<AdBean> listBaseBean) {
                baseView.getTitleAdSuccess(listBaseBean.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.getTitleAdFailed(msg);
            }
        });
    }
    /**
     * Works like getTitleAd, but the response wraps a list of ads, and the whole list is handed to
     * the view.
     */
    public void getAd(Map map) {
        addDisposable(apiServer.getAd(map), new BaseObserver<BaseBean<List<AdBean>>>(baseView, false) {
            @Override
            public void onSuccess(BaseBean<List<AdBean>> listBaseBean) {
                baseView.getAdSuccess(listBaseBean.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.getAdFailed(msg);
            }
        });
    }
}
