package com.bramerel.ebec.sdk.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.bramerel.ebec.sdk.RefreshTokenRequester;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.sdk.TokenEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rae.swift.session.SessionManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Renews an expired session. An answer of HTTP 401 with code TOKEN_EXPIRED makes it refresh the
 * tokens once (RefreshTokenRequester; ResponseInterceptor stores the new ones) and send the
 * request again. When the refresh itself is refused (HTTP 401), the session is cleared and a
 * TokenEvent is posted; the caller then gets the 401.
 */
public class ApiTokenInterceptor implements Interceptor {

    private static final String TAG = "ApiTokenInterceptor";
    private static final String CODE_TOKEN_EXPIRED = "TOKEN_EXPIRED";
    /**
     * Path of ITokenApi.refreshToken (ApiConstant.API_TOKEN_REFRESH, which this package cannot see).
     */
    private static final String PATH_TOKEN_REFRESH = "cbclient/user/refresh-token";

    private final RefreshTokenRequester mRefreshTokenRequester = new RefreshTokenRequester();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (request.url().encodedPath().endsWith(PATH_TOKEN_REFRESH)) {
            Response response = chain.proceed(request);
            if (response.code() == 401) {
                Log.w(TAG, "refresh token refused, the session ends");
                SessionManager.getDefault().clear();
                EventBus.getDefault().post(new TokenEvent());
            }
            return response;
        }

        TokenInfo usedToken = SessionManager.getDefault().getUserToken();
        Response response = chain.proceed(request);
        if (response.code() != 401 || usedToken == null || !isTokenExpired(response)) {
            return response;
        }

        synchronized (mRefreshTokenRequester) {
            TokenInfo token = SessionManager.getDefault().getUserToken();
            // Another request may have renewed the tokens meanwhile; then only the retry is needed.
            if (token != null && TextUtils.equals(token.getAccessToken(), usedToken.getAccessToken())) {
                mRefreshTokenRequester.refresh(token.getRefreshToken());
            }
        }

        TokenInfo newToken = SessionManager.getDefault().getUserToken();
        if (newToken == null || TextUtils.equals(newToken.getAccessToken(), usedToken.getAccessToken())) {
            return response;
        }
        response.close();
        return chain.proceed(request);
    }

    private boolean isTokenExpired(Response response) {
        try {
            JsonObject envelope = JsonParser.parseString(response.peekBody(1024 * 1024).string()).getAsJsonObject();
            JsonElement code = envelope.get("code");
            return code != null && !code.isJsonNull() && CODE_TOKEN_EXPIRED.equals(code.getAsString());
        } catch (Exception e) {
            return false;
        }
    }
}
