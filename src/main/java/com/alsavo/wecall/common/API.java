/*
 * Declares the Retrofit service interface and two base addresses; each method returns an RxJava
 * Observable that emits the response parsed into the given bean type.
 */
package com.alsavo.wecall.common;

import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.bean.AdBean;
import com.alsavo.wecall.bean.BaseBean;
import com.alsavo.wecall.bean.UserLoginModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class API {

    /**
     * Both bases end in a slash so relative paths resolve under them; the https base uses
     * oneKeyIP, the http base ip1.
     */
    public static final String BASE_URL1 = "https://" + WeweApplication.oneKeyIP + "/";
    public static final String BASE_URL2 = "http://" + WeweApplication.ip1 + "/";

    public interface WAZApi {


        /**
         * Form-encoded POST: each map entry becomes one form field.
         */
        @FormUrlEncoded
        @POST("api/users/UserLoginNoPass")
        @Headers({"urlName:" + "login"})
        Observable<UserLoginModel> login(@FieldMap Map<String, String> map);


        /**
         * Each query-map entry is appended as a URL query parameter; getAd yields a list,
         * getTitleAd a single AdBean.
         */
        @GET("ad/getList")
        Observable<BaseBean<List<AdBean>>> getAd(@QueryMap Map<String, String> map);

        @GET("ad/get")
        Observable<BaseBean<AdBean>> getTitleAd(@QueryMap Map<String, String> map);





    }


}
