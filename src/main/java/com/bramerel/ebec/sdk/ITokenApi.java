/*
 * Declares token refresh as a plain Retrofit Call that posts refreshAppKey to API_TOKEN_REFRESH
 * and parses a TokenInfo.
 */
package com.bramerel.ebec.sdk;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ITokenApi {

    @FormUrlEncoded
    @POST(ApiConstant.API_TOKEN_REFRESH)
    Call<TokenInfo> refreshToken(@Field("refreshAppKey") String appKey);
}
