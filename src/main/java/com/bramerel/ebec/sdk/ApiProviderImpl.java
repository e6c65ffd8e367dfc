/*
 * Builds the Retrofit setup behind every service getter and hands out typed proxies from it.
 * onCreate, overriding RetrofitApi, assembles the OkHttpClient and the Retrofit instance. The
 * getters then call create() on the inherited mRetrofit, so they depend on that field being set.
 * createTokenClass and createUserClass report TokenInfo and UserInfo to the parent class.
 */
package com.bramerel.ebec.sdk;

import android.content.Context;

import com.bramerel.ebec.sdk.interceptor.ApiTokenInterceptor;
import com.bramerel.ebec.sdk.interceptor.RequestInterceptor;
import com.bramerel.ebec.sdk.interceptor.ResponseInterceptor;
import com.bramerel.model.UserInfo;
import com.bramerel.sdk.RetrofitApi;
import com.squareup.okhttp3.OkHttpExtBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

class ApiProviderImpl extends RetrofitApi implements ApiProvider {
    /**
     * Set inside onCreate and returned by client(); it stays null until onCreate has run.
     */
    private OkHttpClient httpClient;

    ApiProviderImpl(Context context) {
        super(context);
    }

    @Override
    protected Retrofit onCreate(final Context context) {

        // OkHttp runs application interceptors in the order they were added, so a request passes
        // ApiTokenInterceptor, then RequestInterceptor, then ResponseInterceptor, and the response
        // comes back through them in reverse.
        httpClient = new OkHttpExtBuilder()
                .https()
                .debug("BB-API")
                .build()
                .addInterceptor(new ApiTokenInterceptor())
                .addInterceptor(new RequestInterceptor(context, mConfig))
                .addInterceptor(new ResponseInterceptor(mConfig))
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        // The RxJava2 adapter lets service methods return Observable; ITokenApi's Call return type
        // needs no adapter.
        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(ApiConstant.API_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ApiConverterFactory.create())
                .build();

    }

    /**
     * Retrofit.create returns a new proxy on every call, so each getter below builds a fresh
     * service object over the shared client.
     */
    private <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    @Override
    public ITokenApi getTokenApi() {
        return create(ITokenApi.class);
    }

    @Override
    public IUserApi getUserApi() {
        return create(IUserApi.class);
    }

    @Override
    public IProductApi getProductApi() {
        return create(IProductApi.class);
    }

    @Override
    public IPushApi getPushApi() {
        return create(IPushApi.class);
    }

    @Override
    public IWelfareApi getWelfareApi() {
        return create(IWelfareApi.class);
    }

    @Override
    public IQuotationApi getQuotationApi() {
        return create(IQuotationApi.class);
    }

    @Override
    public ITradeApi getTradeApi() {
        return create(ITradeApi.class);
    }

    @Override
    public IMessageApi getMessageApi() {
        return create(IMessageApi.class);
    }

    @Override
    public void clear() {
        clearAuth();
    }

    @Override
    public OkHttpClient client() {
        return httpClient;
    }

    @Override
    public IOrderApi getOrderApi() {
        return create(IOrderApi.class);
    }

    @Override
    protected Class<?> createTokenClass() {
        return TokenInfo.class;
    }

    @Override
    protected Class<?> createUserClass() {
        return UserInfo.class;
    }
}
