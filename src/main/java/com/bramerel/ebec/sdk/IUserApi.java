/*
 * Declares the Retrofit endpoints the client uses for accounts, passwords, real-name checks,
 * funds, shipping addresses, coupons, messages, banners, rankings and support contacts. Each
 * method returns an RxJava Observable, so with Retrofit's RxJava adapter no request is sent until
 * something subscribes. Methods marked @FormUrlEncoded send their @Field values as a form body,
 * and methods without fields send no body at all. When the RequestInterceptor in this document is
 * on the client, it turns these form bodies and GET query parameters into one signed JSON envelope
 * with common fields. The field names declared here then become keys of that envelope's data
 * object.
 */
package com.bramerel.ebec.sdk;

import com.bramerel.model.AddressInfo;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.BankInfo;
import com.bramerel.model.CouponResponseInfo;
import com.bramerel.model.CustomerWxInfo;
import com.bramerel.model.FollowMessageInfo;
import com.bramerel.model.FundTimeInfo;
import com.bramerel.model.HelpContentInfo;
import com.bramerel.model.MarqueeInfo;
import com.bramerel.model.MsgInfo;
import com.bramerel.model.MsgNoticeInfo;
import com.bramerel.model.MsgStatusInfo;
import com.bramerel.model.NewMarqueeInfo;
import com.bramerel.model.PayModeInfo;
import com.bramerel.model.RechargeFormInfo;
import com.bramerel.model.ServiceQQInfo;
import com.bramerel.model.UserAuthInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.model.WelfareRankInfo;
import com.bramerel.model.XinStatusInfo;
import com.bramerel.sdk.Empty;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * 用户相关
 */
public interface IUserApi {

    /**
     * Account type codes kept as plain ints: 1 marks an enterprise account and 0 a personal one.
     */
    int TYPE_ENTERPRISE = 1;
    int TYPE_PERSONAL = 0;

    /**
     * Plain GET with no parameters. The body maps to Empty, so callers learn only success or
     * failure from the Observable.
     */
    @GET("validate/version")
    Observable<Empty> checkUpdate();

    /**
     * Mobile login that returns the user profile. The caller passes the plain password: the form
     * key "password" is the one key that RequestInterceptor sends through AES encryption when its
     * key string has 32 characters.
     */
    @FormUrlEncoded
    @POST("cbclient/user/login/mobile")
    Observable<UserInfo> signIn(@Field("mobile") String mobile,
                                @Field("password") String password,
                                @Field("invitationCode") String invitationCode,
                                @Field("imei") String imei);

    /**
     * Bodiless POST. The session is identified only by the Access-Token header and the accessToken
     * field that the interceptor adds, so it must be called before the locally stored token is
     * cleared.
     */
    @POST("cbclient/user/oauth/logout")
    Observable<Empty> signOut();

    /**
     * 注册方法
     * @param mobile
     * @param password
     * @param invitationCode
     * @param verifyCode
     * @param fromChannel
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/user/personal/register")
    Observable<Empty> register(@Field("mobile") String mobile,
                               @Field("password") String password,
                               @Field("invitationCode") String invitationCode,
                               @Field("verifyCode") String verifyCode,
                               @Field("channel") String fromChannel,
                               @Field("imei") String imei,
                               @Field("inviteCode") String homePageCode);

    /**
     * 登录密码重置
     * @param mobile
     * @param password
     * @param verifyCode 获取 短信验证码
     * @return
     */
    @FormUrlEncoded
    @PUT("cbclient/user/resetPassword")
    Observable<Empty> resetLoginPassword(@Field("mobile") String mobile,
                                         @Field("password") String password,
                                         @Field("verifyCode") String verifyCode);

    /**
     * 设置资金账号密码
     * @param fundPassword
     * @param verifyCode 获取 短信验证码
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/fund/password/create")
    Observable<Empty> setFundPassword(@Field("fundPassword") String fundPassword,
                                      @Field("verifyCode") String verifyCode);

    /**
     * 重置资金账号密码
     * @param fundPassword
     * @param verifyCode 获取 短信验证码
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/fund/password/reset")
    Observable<Empty> resetFundPassword(@Field("fundPassword") String fundPassword,
                                        @Field("verifyCode") String verifyCode);

    /**
     * Bodiless POST that relies on the interceptor's Access-Token header and userId field to pick
     * the user. It returns the same UserInfo model as signIn.
     */
    @POST("cbclient/api/oauth/userInfo/query")
    Observable<UserInfo> getUserInfo();

    /**
     * 获取用户认证信息
     * @return
     */
    @POST("cbclient/api/oauth/fund/realName/query")
    Observable<UserAuthInfo> getUserAuthInfo();

    /**
     * 实名认证
     * @param realName 真实姓名
     * @param certNo 真实身份证
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/fund/realName/identify")
    Observable<Empty> realNameIdentify(@Field("realName") String realName,
                                       @Field("certNo") String certNo);

    /**
     * 企业注册
     * @param mobile
     * @param password
     * @param varifyCode
     * @param legalName
     * @param legalCertNo
     * @param licensePic
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/user/enterprise/register")
    Observable<Empty> enterpriseRegister(@Field("mobile") String mobile,
                                         @Field("password") String password,
                                         @Field("verifyCode") String varifyCode,
                                         @Field("legalPersonName") String legalName,
                                         @Field("legalPersonCertNo") String legalCertNo,
                                         @Field("bizLicencePicture") String licensePic);

    /**
     * 查询资金账户余额
     * @return
     */
    @POST("cbclient/api/oauth/fund/query")
    Observable<BalanceInfo> getBalanceInfo();

    /**
     * 查询资金账户可用金额
     * @return
     */
    @POST("cbclient/api/oauth/fund/queryBalance")
    Observable<BalanceInfo> getValidBalanceInfo();

    /**
     * 查询银行列表
     * @return
     */
    @POST("cbclient/api/oauth/fund/listBank")
    Observable<List<BankInfo>> getBankList();

    /**
     * Withdrawal request. The amount is sent as a String, so the caller controls its formatting,
     * and all nine fields become entries of the interceptor's data object.
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/fund/outfund")
    Observable<Empty> withdrawAmout(@Field("amount") String amount,
                                    @Field("province") String province,
                                    @Field("city") String city,
                                    @Field("bank") String bank,
                                    @Field("subBankName") String subBank,
                                    @Field("bankAccount") String bankAccount,
                                    @Field("realName") String userName,
                                    @Field("fundPassword") String fundPassword,
                                    @Field("verifyCode") String verifyCode);

    /**
     * Top-up request. Retrofit's default string conversion turns the double amount into text, so
     * 100 is sent as "100.0".
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/fund/infund")
    Observable<RechargeFormInfo> recharge(@Field("amount") double rechargeAmount,
                                          @Field("fundPassword") String cashPassword);

    /**
     * 更新收货地址
     * @param id 收货地址id
     * @param receivingMobile 收货电话
     * @param receivingAddress 收货详细地址
     * @param receivingName 收货人
     * @param postcode 邮政编码
     * @param region 所在地区
     * @param isDefault 是否为默认收货地址 1默认 0非默认
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/address/edit")
    Observable<AddressInfo> updateAddress(@Field("id") String id,
                                          @Field("receivingMobile") String receivingMobile,
                                          @Field("receivingAddress") String receivingAddress,
                                          @Field("receivingName") String receivingName,
                                          @Field("postcode") String postcode,
                                          @Field("region") String region,
                                          @Field("isDefault") int isDefault);

    /**
     * 增加收货地址
     * @param receivingMobile 收货电话
     * @param receivingAddress 收货详细地址
     * @param receivingName 收货人
     * @param postcode 邮政编码
     * @param region 所在地区
     * @param isDefault 是否为默认收货地址 1默认 0非默认
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/address/edit")
    Observable<AddressInfo> addAddress(@Field("receivingMobile") String receivingMobile,
                                       @Field("receivingAddress") String receivingAddress,
                                       @Field("receivingName") String receivingName,
                                       @Field("postcode") String postcode,
                                       @Field("region") String region,
                                       @Field("isDefault") int isDefault);

    /**
     * 获取收货地址列表
     * @param isDefault 是否只查询默认收货地址
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/address/query")
    Observable<List<AddressInfo>> getAddress(@Field("isDefault") String isDefault);

    /**
     * 删除收货地址
     * @param id 收货地址id
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/address/delete")
    Observable<Empty> deleteAddress(@Field("id") String id);

    /**
     * 设置默认收货地址
     * @param id 收货地址id
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/address/default")
    Observable<Empty> setAddressDefault(@Field("id") String id);

    /**
     * 资金密码校验
     * @param fundPassword
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/fund/verifyPwd")
    Observable<Empty> fundVerifyPwd(@Field("fundPassword") String fundPassword);

    /**
     * 获取优惠券列表信息
     * @return
     */
    @POST("cbclient/api/oauth/coupon/query")
    Observable<CouponResponseInfo> queryCouponInfos();

  //投资智囊团
    @POST("cbclient/api/suggest/infunds")
    Observable<SuggestInFundInfo> getSuggestRechargeInfo();
   //充值帮助
    @GET("get/recharge/info/message")
    Observable<List<HelpContentInfo>> getRechargeHelp();


    //系统消息
    @FormUrlEncoded
    @POST("get/personal/message")
    Observable<List<MsgInfo>> getSysMsg(@Field("userId") String userId, @Field("accessToken") String accessToken);

    /**
     * Notice list. Like getSysMsg, it passes userId and accessToken as form fields on top of the
     * header and envelope values that the interceptor adds.
     */
    @FormUrlEncoded
    @POST(" get/gonggao/message")
    Observable<List<MsgNoticeInfo>> getSysMsgNotices(@Field("userId") String userId,
                                                     @Field("accessToken") String accessToken);

    //系统消息是否有未读
    @FormUrlEncoded
    @POST("get/message/state")
    Observable<List<MsgStatusInfo>> getIfHasNewMsg(@Field("userId") String userId,
                                                   @Field("accessToken") String accessToken);

    //跑马灯消息

    @GET("cbclient/api/banner/SSGB")
    Observable<List<MarqueeInfo>> getMarquee();

    /**
     * Parameterless GET that yields a list of NewMarqueeInfo. It reads a different path and model
     * type from getMarquee above.
     */
    @GET("get/pmd/message")
    Observable<List<NewMarqueeInfo>> getNewMarquee();

    /**
     * Bodiless POST that returns one XinStatusInfo rather than a list.
     */
    @POST("get/newAction/state")
    Observable<XinStatusInfo> getIfShowXin();

    //福利排行榜
    @POST("talent/ranking/day")
    Observable<List<WelfareRankInfo>> getWelfareRankInfoDay();
    /**
     * Same request and result shape as the daily ranking; only the path segment differs.
     */
    @POST("talent/ranking/week")
    Observable<List<WelfareRankInfo>> getWelfareRankInfoWeek();
    /**
     * Monthly variant of the ranking request. Callers choose among the three methods by period.
     */
    @POST("talent/ranking/month")
    Observable<List<WelfareRankInfo>> getWelfareRankInfoMonth();

    /**
     * 获取客服企鹅号信息
     * @return
     */
    @POST("cbclient/api/oauth/qq/query")
    Observable<ServiceQQInfo> queryQQ();

    /**
     * 获取客服企鹅号URL信息
     * @return
     */
    @POST("cbclient/api/oauth/qq/url/query")
    Observable<ServiceQQInfo> queryQQUrl();

    /**
     * GET with no parameters that returns a single CustomerWxInfo.
     */
    @GET("get/wx/code")
    Observable<CustomerWxInfo> getCustomerWX();

    /**
     * 查询可用的充值方式
     * @param payType 支付类型
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/fund/pay/channel/query")
    Observable<List<PayModeInfo>> getPayModeList(@Field("payType") int payType);


    /**
     * Unlike the other message endpoints above, this sends only userId and no accessToken form
     * field. The interceptor still adds the header token.
     */
    @FormUrlEncoded
    @POST("get/teachers/message")
    Observable<List<FollowMessageInfo>> getFollowMsg(@Field("userId") String userId);

    /**
     * 查询提现的最新到账时间
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("cbclient/api/oauth/fund/getFundTimeInfo")
    Observable<FundTimeInfo> getFundTimeInfo(@Field("type") String type);

}
