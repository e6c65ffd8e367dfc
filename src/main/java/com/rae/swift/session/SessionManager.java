package com.rae.swift.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.google.gson.Gson;

/**
 * The signed-in user and its tokens. Both are kept in SharedPreferences as Gson JSON, so a
 * session survives a restart. Call init(Context) once at start (ApiFactory.init does); before
 * that the session lives in memory only.
 */
public class SessionManager {

    private static final String PREFERENCES_NAME = "rae_session";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";

    private static final SessionManager sDefault = new SessionManager();

    private final Gson mGson = new Gson();
    private SharedPreferences mPreferences;
    private volatile UserInfo mUser;
    private volatile TokenInfo mToken;

    public static SessionManager getDefault() {
        return sDefault;
    }

    /**
     * Opens the stored session.
     */
    public static void init(Context context) {
        sDefault.load(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    private synchronized void load(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mUser = mGson.fromJson(mPreferences.getString(KEY_USER, null), UserInfo.class);
        mToken = mGson.fromJson(mPreferences.getString(KEY_TOKEN, null), TokenInfo.class);
    }

    public boolean isLogin() {
        return mUser != null && mToken != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getUser() {
        return (T) mUser;
    }

    public synchronized void setUser(UserInfo user) {
        mUser = user;
        save(KEY_USER, user);
    }

    @SuppressWarnings("unchecked")
    public <T> T getUserToken() {
        return (T) mToken;
    }

    public synchronized void setUserToken(TokenInfo token) {
        mToken = token;
        save(KEY_TOKEN, token);
    }

    /**
     * Signs out: forgets the user and the tokens.
     */
    public synchronized void clear() {
        mUser = null;
        mToken = null;
        if (mPreferences != null) {
            mPreferences.edit().clear().apply();
        }
    }

    private void save(String key, Object value) {
        if (mPreferences == null) {
            return;
        }
        if (value == null) {
            mPreferences.edit().remove(key).apply();
        } else {
            mPreferences.edit().putString(key, mGson.toJson(value)).apply();
        }
    }
}
