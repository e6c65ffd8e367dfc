/*
 * Declares one article-detail POST whose body the caller builds and passes whole; the reply comes
 * wrapped in BaseHttpResponse.
 */
package com.bramerel.ebec.sdk;

import com.bramerel.model.BBSInfo;
import com.bramerel.model.BaseHttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IWelfareApi  {
    //查询文章内容
    @POST("ddq/api/v1/article/findArticleDetail")
    Observable<BaseHttpResponse<BBSInfo>> queryBBSContent(@Body RequestBody postBody);
}
