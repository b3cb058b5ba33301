/*
 * Turns a response body into T only when its JSON carries ErrNo 0. Any other ErrNo becomes a
 * BaseException carrying that number and the server's ErrMsg. A body that is not JSON with both
 * keys becomes a BaseException with a fixed message.
 */
package com.alsavo.wecall.http.gson;

import com.google.gson.TypeAdapter;
import com.alsavo.wecall.base.BaseException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class BaseLoginResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final int LOG_OUT_TIME = -1001;
    private final TypeAdapter<T> adapter;

    BaseLoginResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the whole body into a string once, because it is parsed twice: first as a
        // JSONObject to check the status, then by the Gson adapter.
        String response = value.string();
        try {
            JSONObject obj = new JSONObject(response);
            // getInt and getString throw JSONException when ErrNo or ErrMsg is missing, so both
            // keys must be present even on success.
            int errNo = obj.getInt("ErrNo");
            String errMsg = obj.getString("ErrMsg");

            if (errNo == 0) {
                return adapter.fromJson(response);
            } else {
                throw new BaseException(errNo, errMsg);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            throw new BaseException("解析数据失败");
        } finally {
            // Runs after success, a status error or a parse error alike.
            value.close();
        }

    }
}
