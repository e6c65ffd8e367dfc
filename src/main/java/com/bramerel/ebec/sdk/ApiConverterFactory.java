/*
 * Plugs into Retrofit: for each declared response type it returns a converter that reads the body
 * once, parses it as a JSON object and checks the code before choosing how to build the result
 * from the raw type. The body is closed on every path.
 */
package com.bramerel.ebec.sdk;

import com.bramerel.model.HttpResult;
import com.bramerel.sdk.ApiException;
import com.bramerel.sdk.Empty;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the response envelope {"code","message","data"}. A code other than "SUCCESS" becomes an
 * ApiException. HttpResult types get the whole envelope, Empty gets a new instance, any other
 * type is read from data; a success without data raises ApiException.CODE_EMPTY_DATA.
 */
public class ApiConverterFactory extends Converter.Factory {

    private static final String CODE_SUCCESS = "SUCCESS";

    private final Gson mGson = new Gson();

    public static ApiConverterFactory create() {
        return new ApiConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // Computed once for each declared type, outside the converter; List<OrderInfo> gives List.
        // HttpResult subclasses are matched through isAssignableFrom.
        final Class<?> rawType = TypeToken.get(type).getRawType();
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // Reads the whole body. A body that is not a JSON object makes parsing throw,
                    // and that exception reaches the caller.
                    JsonObject envelope = JsonParser.parseString(value.string()).getAsJsonObject();
                    String code = text(envelope, "code");
                    String message = text(envelope, "message");
                    // A missing or null code is read as null, which also fails the check, giving
                    // an ApiException with a null code.
                    if (!CODE_SUCCESS.equals(code)) {
                        throw new ApiException(code, message);
                    }
                    // HttpResult and Empty are checked before data, so they succeed even when data
                    // is absent.
                    if (HttpResult.class.isAssignableFrom(rawType)) {
                        return mGson.fromJson(envelope, type);
                    }
                    if (rawType == Empty.class) {
                        return new Empty();
                    }
                    JsonElement data = envelope.get("data");
                    if (data == null || data.isJsonNull()) {
                        throw new ApiException(ApiException.CODE_EMPTY_DATA, message);
                    }
                    return mGson.fromJson(data, type);
                } finally {
                    value.close();
                }
            }
        };
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // Missing fields and JSON null give null. Object or array values make getAsString throw.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
