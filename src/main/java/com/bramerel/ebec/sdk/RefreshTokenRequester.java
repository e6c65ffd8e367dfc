/*
 * Sends a token refresh request synchronously on the calling thread, through an ITokenApi that is
 * fetched lazily from ApiFactory. refresh is synchronized, so calls on one instance run one at a
 * time, and a flag marks the span while a request is in flight. The response is not read here; the
 * caller only sees an IOException when the call fails.
 */
package com.bramerel.ebec.sdk;

import android.util.Log;

import com.blankj.utilcode.utils.LogUtils;

import java.io.IOException;

import retrofit2.Call;

public class RefreshTokenRequester {
    ITokenApi mTokenApi;
    boolean mRefreshTokenIsRunning;
    boolean mRefreshAppKeyIsRunning;

    public synchronized void refresh(String refreshToken) throws IOException {
        if (mTokenApi == null)
            mTokenApi = ApiFactory.getInstance().getTokenApi();

        LogUtils.w("rae-token", "-----------------------------------发 TOKEN请求------------------------------------------");
        if (mRefreshTokenIsRunning) {
            LogUtils.e("rae-token", "已经有在刷新TOKEN请求啦");
            // 最多等待 10 秒，直到正在进行的刷新请求结束
            final long oldTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - oldTime < 10000 && mRefreshTokenIsRunning) {
            }
            LogUtils.i("rae-token", "~~~~~ 刷新TOKEN请求完成了 ~~~~~");
        }
        Call<TokenInfo> tokenCall = mTokenApi.refreshToken(refreshToken);
        // The flag is set just before execute and cleared in finally, so it is false again whether
        // the call returns or throws.
        mRefreshTokenIsRunning = true;
        try {
            tokenCall.execute();
        } catch (IOException ex) {
            mRefreshTokenIsRunning = false;
            throw ex;
        } finally {
            mRefreshTokenIsRunning = false;
        }
        Log.w("rae-token", "-----------------------------------结束TOKEN请求------------------------------------------");
    }

    public void refreshAppKey() throws IOException {

    }
}
