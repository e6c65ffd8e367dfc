package com.squareup.okhttp3;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Prepares an OkHttpClient.Builder: https() keeps the platform's certificate checks, debug(tag)
 * logs every request and its answer under the tag.
 */
public class OkHttpExtBuilder {

    private final OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();

    public OkHttpExtBuilder https() {
        // HTTPS uses OkHttp's default TLS setup, which checks certificates with the system's
        // trust store.
        return this;
    }

    public OkHttpExtBuilder debug(final String tag) {
        mBuilder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long start = System.currentTimeMillis();
                Log.d(tag, "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                Log.d(tag, "<-- " + response.code() + " " + request.url() + " ("
                        + (System.currentTimeMillis() - start) + "ms)");
                return response;
            }
        });
        return this;
    }

    public OkHttpClient.Builder build() {
        return mBuilder;
    }
}
