/*
 * Caches one Retrofit-backed API per name in a static map, so the client and converters for a name
 * are built only once per process. Every name other than "login" gets the same configuration, but
 * each distinct name still gets its own instance.
 */
package com.alsavo.wecall.http;

import com.alsavo.wecall.common.API;
import com.alsavo.wecall.http.gson.BaseConverterFactory;
import com.alsavo.wecall.http.gson.BaseLoginConverterFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit service per name: "login" talks to API.BASE_URL1 with the ErrNo/ErrMsg envelope,
 * any other name to API.BASE_URL2 with the code/message envelope.
 */
public class RetrofitService {
    private static final Map<String, RetrofitService> services = new HashMap<>();
    private final API.WAZApi apiService;

    private RetrofitService(String name) {
        boolean login = "login".equals(name);
        // The login flag picks both the base URL and the converter, so the envelope that is parsed
        // always matches the server being called.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(login ? API.BASE_URL1 : API.BASE_URL2)
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(login ? BaseLoginConverterFactory.create() : new BaseConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(API.WAZApi.class);
    }

    /**
     * Synchronized because the cache is a plain HashMap; without it two threads could each build
     * an instance for the same name.
     */
    public static synchronized RetrofitService getInstance(String name) {
        RetrofitService service = services.get(name);
        if (service == null) {
            service = new RetrofitService(name);
            services.put(name, service);
        }
        return service;
    }

    public API.WAZApi getApiService() {
        return apiService;
    }
}
