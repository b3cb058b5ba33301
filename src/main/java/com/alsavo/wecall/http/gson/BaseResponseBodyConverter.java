/*
 * Turns a response body into T only when its JSON has code 1. For example,
 * {"code":0,"message":"x"} becomes a BaseException with 0 and "x". A body without both keys
 * becomes a BaseException with a fixed message.
 */
package com.alsavo.wecall.http.gson;

import com.google.gson.TypeAdapter;
import com.alsavo.wecall.base.BaseException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class BaseResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final int LOG_OUT_TIME = -1001;
    private final TypeAdapter<T> adapter;

    BaseResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Buffered as a string because it is read twice: once for the status check and once by the
        // Gson adapter.
        String response = value.string();
        try {
            JSONObject obj = new JSONObject(response);
            // Both "code" and "message" are required. If either is missing, getInt or getString
            // throws JSONException and the request fails with the parse message.
            int code = obj.getInt("code");
            String message =obj.getString("message");

            if (1 == code) {
                // The adapter decodes the full envelope, not only its data part.
                return adapter.fromJson(response);
            } else {
                throw new BaseException(code,message);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            throw new BaseException("解析数据失败");
        } finally {
            // Closes the body on the success and exception paths alike.
            value.close();
        }

    }

}
