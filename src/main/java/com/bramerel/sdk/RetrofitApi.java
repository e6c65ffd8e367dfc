package com.bramerel.sdk;

import android.content.Context;

import com.rae.swift.RaeSharedPreferences;
import com.rae.swift.session.SessionManager;

import retrofit2.Retrofit;

/**
 * Base of an API provider: loads the SdkConfig, then lets the subclass build its Retrofit in
 * onCreate (mConfig is already set there).
 */
public abstract class RetrofitApi {

    protected SdkConfig mConfig;
    protected Retrofit mRetrofit;

    public RetrofitApi(Context context) {
        mConfig = new RaeSharedPreferences(context).create(SdkConfig.class);
        mRetrofit = onCreate(context);
    }

    protected abstract Retrofit onCreate(Context context);

    /**
     * Class of the token kept in the session.
     */
    protected abstract Class<?> createTokenClass();

    /**
     * Class of the user kept in the session.
     */
    protected abstract Class<?> createUserClass();

    /**
     * Forgets the signed-in user and its tokens.
     */
    protected void clearAuth() {
        SessionManager.getDefault().clear();
    }
}
