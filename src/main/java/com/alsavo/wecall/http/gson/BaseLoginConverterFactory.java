/*
 * Retrofit converter factory backed by Gson in both directions. Response bodies go through
 * BaseLoginResponseBodyConverter, which checks an ErrNo status before decoding. Request bodies go
 * through BaseRequestBodyConverter. Instances can only be made through the static create methods,
 * which guarantee a non-null Gson.
 */
package com.alsavo.wecall.http.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class BaseLoginConverterFactory extends Converter.Factory {

    public static BaseLoginConverterFactory create() {
        // Uses a plain Gson with no custom adapters or naming policy.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static BaseLoginConverterFactory create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new BaseLoginConverterFactory(gson);
    }

    /**
     * Shared by every converter this factory creates.
     */
    private final Gson gson;

    private BaseLoginConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Resolves the Gson adapter for the declared return type. The converter applies it to the
        // whole JSON body, so the type must model the top-level envelope and not just its Data
        // part.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BaseLoginResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Annotations are not consulted. Every body type handled here goes to
        // BaseRequestBodyConverter with this factory's Gson and that type's adapter.
        return new BaseRequestBodyConverter<>(gson, adapter);
    }
}
