/*
 * Retrofit declarations for order creation, cancellation and settlement, limit resets, coupon and
 * ranking lookups, help text and merge orders. All methods except getHelp and getWelfareHelp use
 * POST. Form-encoded methods send each argument under the @Field name written beside it.
 */
package com.bramerel.ebec.sdk;

import com.bramerel.model.CouponInfo;
import com.bramerel.model.HelpContentInfo;
import com.bramerel.model.HttpResult;
import com.bramerel.model.MergeOrderInfo;
import com.bramerel.model.PercentInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.SuggestNumbersInfo;
import com.bramerel.sdk.Empty;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ITradeApi {

    /**
     * buy and sell send the same ten form fields and differ only in the path they post to.
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_TRADE_BUY)
    Observable<Empty> buy(@Field("productId") String productId, @Field("area") String area,
                          @Field("number") int number, @Field("amount") double amount, @Field("fee") double fee,
                          @Field("toplimit") int topLimit, @Field("bottomlimit") int bottomLimit,
                          @Field("isJuan") int coupon , @Field("couponId") String couponId , @Field("couponType") int couponType);
    @FormUrlEncoded
    @POST(ApiConstant.API_TRADE_SELL)
    Observable<Empty> sell(@Field("productId") String productId, @Field("area") String area,
                          @Field("number") int number, @Field("amount") double amount, @Field("fee") double fee,
                          @Field("toplimit") int topLimit, @Field("bottomlimit") int bottomLimit,
                           @Field("isJuan") int coupon , @Field("couponId") String couponId , @Field("couponType") int couponType);

    @POST(ApiConstant.API_SUGGEST_NUMBERS)
    Observable<SuggestNumbersInfo> getSuggestNumbers();

    /**
     * cancel and settlement both identify the order by orderId plus area; settlement also sends
     * the chosen addressId.
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_TRADE_CANCEL)
    Observable<Empty> cancel(@Field("orderId") String orderId, @Field("area") String area);

    @FormUrlEncoded
    @POST(ApiConstant.API_TRADE_APPLY_SETTLEMENT)
    Observable<Empty> settlement(@Field("orderId") String orderId, @Field("area") String area, @Field("addressId") String addressId);

    /**
     * GET request with no parameters, like getWelfareHelp below.
     */
    @GET(ApiConstant.API_GET_HELP)
    Observable<List<HelpContentInfo>> getHelp();

    @GET(ApiConstant.API_GET_WELFARE_HELP)
    Observable<List<HelpContentInfo>> getWelfareHelp();

    @FormUrlEncoded
    @POST(ApiConstant.API_COUPON_USE_QUERY)
    Observable<List<CouponInfo>> getValidCouponList(@Field("productId") String productId);

    @FormUrlEncoded
    @POST(ApiConstant.API_RANKING_LIST)
    Observable<List<RankingInfo>> getRankingList(@Field("area") String area);

    /**
     * Paged like getMessageList: the caller passes the page number as a form field.
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_TRADE_MERGE_ORDER)
    Observable<List<MergeOrderInfo>> getMergeOrders(@Field("page") int page);

    /**
     * Unlike buy, this takes productId as an int, and it sends a free-text address rather than an
     * address id.
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_TRADE_MERGE_ORDER_CREATE)
    Observable<Empty> createMergeOrder(@Field("productId") int productId , @Field("productName") String productName,
                                       @Field("crawdCount") int crawdCount , @Field("crawdPrice") double crawdPrice,
                                       @Field("address") String address);

    /**
     * Same path as IProductApi.getHomeIndexInfos, but here the response is read as a list of
     * RankingInfo and the request sends no fields.
     */
    @POST(ApiConstant.API_RANKING_LIST_LONDON)
    Observable<List<RankingInfo>> getLondonRankingList();

    /**
     * Sends toplimit as a String, whereas buy and sell pass it as an int, and returns HttpResult
     * instead of Empty.
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_RESET_TOP_LIMIT)
    Observable<HttpResult> resetTopLimit(@Field("orderId") String orderId , @Field("toplimit") String toplimit);

    @POST(ApiConstant.API_QUERY_ORDER_PERCENT)
    Observable<PercentInfo> getPercent();

}
