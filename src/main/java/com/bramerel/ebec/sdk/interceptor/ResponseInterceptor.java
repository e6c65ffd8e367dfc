package com.bramerel.ebec.sdk.interceptor;

import android.text.TextUtils;

import com.bramerel.ebec.sdk.ApiConstant;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.sdk.SdkConfig;
import com.rae.swift.session.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stores the tokens the server hands out: an answer carrying the Access-Token and Refresh-Token
 * headers (sign-in and token refresh) replaces the session's TokenInfo.
 */
public class ResponseInterceptor implements Interceptor {

    public ResponseInterceptor(SdkConfig config) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String accessToken = response.header(ApiConstant.ACCESS_TOKEN_KEY);
        String refreshToken = response.header(ApiConstant.REFRESH_TOKEN_KEY);
        if (response.isSuccessful() && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            SessionManager.getDefault().setUserToken(new TokenInfo(accessToken, refreshToken));
        }
        return response;
    }
}
