package com.bramerel.ebec.sdk;

import com.bramerel.sdk.Empty;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 短信验证码
 */
public interface IPushApi {

    /**
     * 发送短信验证码
     * @param type 用途："register"、"resetPassword"
     * @param mobile
     * @param invitationCode 可为 null（不发送）
     * @return
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_PUSH_SMS)
    Observable<Empty> sendSMS(@Field("type") String type,
                              @Field("mobile") String mobile,
                              @Field("invitationCode") String invitationCode);

    /**
     * 校验短信验证码
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_PUSH_CHECK_SMS)
    Observable<Empty> checkSMSCode(@Field("mobile") String mobile,
                                   @Field("verifyCode") String verifyCode);
}
