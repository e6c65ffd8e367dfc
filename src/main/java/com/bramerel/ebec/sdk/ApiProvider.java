/*
 * Exposes the shared OkHttpClient, one getter per Retrofit service interface, and clear(), which
 * ApiProviderImpl forwards to its inherited clearAuth().
 */
package com.bramerel.ebec.sdk;

import okhttp3.OkHttpClient;

public interface ApiProvider {

    OkHttpClient client();

    ITokenApi getTokenApi();

    IUserApi getUserApi();

    IProductApi getProductApi();

    ITradeApi getTradeApi();

    IPushApi getPushApi();

    IWelfareApi getWelfareApi();

    IQuotationApi getQuotationApi();

    IMessageApi getMessageApi();

    IOrderApi getOrderApi();

    void clear();
}
