package com.bramerel.ebec.sdk;

import android.content.Context;

import com.rae.swift.session.SessionManager;

/**
 * Holds the app's single ApiProvider. init(Context) runs once at start, before any request.
 */
public class ApiFactory {

    private static ApiProvider sApiProvider;

    public static void init(Context context) {
        // The session is opened first: the interceptors read it while the provider is built.
        SessionManager.init(context);
        sApiProvider = new ApiProviderImpl(context);
    }

    public static ApiProvider getInstance() {
        return sApiProvider;
    }
}
