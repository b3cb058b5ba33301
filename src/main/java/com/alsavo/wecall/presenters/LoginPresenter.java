/*
 * Sends a login request and, on success, both notifies the ILoginView and saves the returned
 * account fields in private shared preferences. The constructor swaps in the api service from
 * RetrofitService.getInstance("login"), so this request goes through that service.
 */
package com.alsavo.wecall.presenters;

import android.content.SharedPreferences;

import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseObserver;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.UserLoginModel;
import com.alsavo.wecall.http.RetrofitService;
import com.alsavo.wecall.iviews.IView;


import java.util.Map;

public class LoginPresenter extends BasePresenter<IView.ILoginView> {
    public LoginPresenter(IView.ILoginView baseView) {
        super(baseView);
        // Runs after super, so this value replaces whatever apiServer held when BasePresenter
        // finished.
        apiServer = RetrofitService.getInstance("login").getApiService();
    }

    public void login(Map map) {
        addDisposable(apiServer.login(map), new BaseObserver<UserLoginModel>(baseView, true) {

            @Override
            public void onSuccess(UserLoginModel userLoginModel) {
                // The view is notified before the preferences are written, so code in loginSuccess
                // that reads these keys still sees the earlier values.
                baseView.loginSuccess(userLoginModel);
                String weweId = userLoginModel.getData().getWeweId();
                String password = userLoginModel.getData().getPassword();
                String phone = userLoginModel.getData().getPhone();
                SharedPreferences.Editor editor = WeweApplication.getSpfModePrivate().edit();
                editor.putString("account_username", weweId);
                editor.putString("account_password", password);
                editor.putString("local_phone", phone);
                editor.putInt("lphone_flag", 1);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }

            @Override
            public void onError(String msg) {
                baseView.loginFailed(msg);
            }
        });

    }


}
