/*
 * Declares one paged request: getMessageList posts a page form field to API_BILL_TRADE and expects
 * a MessageInfo list.
 */
package com.bramerel.ebec.sdk;

import com.bramerel.model.MessageInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMessageApi {

    @FormUrlEncoded
    @POST(ApiConstant.API_BILL_TRADE)
    Observable<List<MessageInfo>> getMessageList(@Field("page") int page);
}
