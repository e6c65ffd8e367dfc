package com.bramerel.sdk;

import android.util.Log;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of an API call. accept gets the payload; an answer with an error code goes to
 * onError(ApiException), which by default shows its message through onError(String); a success
 * without data goes to onEmpty; HTTP 401 (the session is gone) goes to onLoginExpired.
 */
public abstract class ApiDefaultObserver<T> implements Observer<T> {

    private static final String TAG = "ApiDefaultObserver";

    protected abstract void onError(String message);

    protected abstract void accept(T data);

    /**
     * A successful answer without data.
     */
    protected void onEmpty(T data) {
        onError("暂无数据");
    }

    /**
     * The request needed a signed-in user and the session could not be renewed.
     */
    protected void onLoginExpired() {
        onError("登录过期，请重新登录");
    }

    public void onError(ApiException e) {
        onError(e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        accept(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        if (e instanceof ApiException) {
            ApiException ex = (ApiException) e;
            if (ApiException.CODE_EMPTY_DATA.equals(ex.getCode())) {
                onEmpty(null);
            } else {
                onError(ex);
            }
        } else if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            onLoginExpired();
        } else if (e instanceof IOException) {
            onError("网络连接失败，请检查网络");
        } else {
            onError(e.getMessage() == null ? "请求失败" : e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
