package com.alsavo.wecall.presenters;

import android.content.SharedPreferences;

import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseObserver;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.UserLoginModel;
import com.alsavo.wecall.common.API;
import com.alsavo.wecall.http.RetrofitService;
import com.alsavo.wecall.iviews.IView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginPresenter extends BasePresenter<IView.ILoginView> {
    protected API.WAZApi apiServer = RetrofitService.getInstance("login").getApiService();
    public IView.ILoginView baseView;
    private CompositeDisposable compositeDisposable;
    public LoginPresenter(IView.ILoginView baseView) {
        super(baseView);
        this.baseView = baseView;
    }

    public void detachView() {
        baseView = null;
        removeDisposable();
    }

    public void addDisposable(Observable<?> observable, BaseObserver baseObserver) {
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
            compositeDisposable.dispose();
        }
    }

    public void login(Map map) {
        addDisposable(apiServer.login(map), new BaseObserver<UserLoginModel>(baseView, true) {

            @Override
            public void onSuccess(UserLoginModel userLoginModel) {
                baseView.loginSuccess(userLoginModel);
                String weweId = userLoginModel.getData().getWeweId();
                String password = userLoginModel.getData().getPassword();
                String phone = userLoginModel.getData().getPhone();
                SharedPreferences.Editor mode = WeweApplication.getSpfModePrivate().edit();
                mode.putString("account_username", weweId);
                mode.putString("account_password", password);
                mode.putString("local_phone", phone);
                mode.putInt("lphone_flag", 1);
                mode.apply();
            }

            @Override
            public void onError(String msg) {
                baseView.loginFailed(msg);
            }
        });

    }


}
