/*
 * Groups the callback interfaces that views implement to receive login and advertisement results.
 * Each result pairs a success method carrying parsed data with a failure method taking a message.
 */
package com.alsavo.wecall.iviews;

import com.alsavo.wecall.base.BaseView;
import com.alsavo.wecall.bean.AdBean;
import com.alsavo.wecall.bean.UserLoginModel;

import java.util.List;

public interface IView {

    //用户登录结果
    interface ILoginView extends BaseView{
        void loginSuccess(UserLoginModel userLoginModel);
        void loginFailed(String msg);
    }

    //获取广告内容
    interface IDialView extends BaseView{
        void getAdSuccess(List<AdBean> ad);
        void getAdFailed(String msg);

        void getTitleAdSuccess(AdBean ad);
        void getTitleAdFailed(String msg);
    }
}
