/*
 * Hooks into Retrofit so that every response body, whatever its target type, is parsed by
 * BaseResponseBodyConverter using a Gson adapter for that type. Only the response side is
 * overridden. requestBodyConverter keeps the base class's null, so Retrofit asks its other
 * factories for request bodies.
 */
package com.alsavo.wecall.http.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory for the code/message envelope: responses go through BaseResponseBodyConverter.
 */
public class BaseConverterFactory extends Converter.Factory {
    /**
     * A single default-configured Gson, shared by every converter this factory creates.
     */
    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        return new BaseResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)));
    }
}
