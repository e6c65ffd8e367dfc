/*
 * Retrofit declarations for latest quotes, single-product prices, chart series and the trading
 * status flag.
 */
package com.bramerel.ebec.sdk;

import com.bramerel.model.KLineEntry;
import com.bramerel.model.MinuteEntry;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.TradeTimeInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IQuotationApi {
    /**
     * productCode 单个产品代码
     * productCode  多个产品
     * productIds[]=10003&productIds[]=10001
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_QUOTATION_INFO)
    Observable<List<QuotationInfo>> getQuotationInfo(@Field("productIds[]") List<String> productCode);

    @FormUrlEncoded
    @POST(ApiConstant.API_PRODUCT_PRICE_INFO)
    Observable<QuotationInfo> getProductPrice(@Field("productId") String productCode);

    /**
     * Codes for the type field of the chart methods below; getMinuteData and getKLineData share
     * API_QUOTATION_KLINE, so the type value is the only thing that differs between their
     * requests.
     */
    String TYPE_MINUTE = "1";
    String TYPE_KLINE_5 = "2";
    String TYPE_KLINE_15 = "3";
    String TYPE_KLINE_30 = "4";
    String TYPE_KLINE_60 = "5";
    String TYPE_KLINE_DAY = "6";

    @FormUrlEncoded
    @POST(ApiConstant.API_QUOTATION_KLINE)
    Observable<List<KLineEntry>> getKLineData(@Field("productId") String productId, @Field("type") String type);

    @FormUrlEncoded
    @POST(ApiConstant.API_QUOTATION_KLINE)
    Observable<List<MinuteEntry>> getMinuteData(@Field("productId") String productId, @Field("type") String type);

    /**
     * Same form fields as getKLineData, but posted to the weekly path API_QUOTATION_KLINE_FORWEEK.
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_QUOTATION_KLINE_FORWEEK)
    Observable<List<KLineEntry>> getKLineForweekData(@Field("productId") String productId, @Field("type") String type);

    @POST(ApiConstant.API_TRADE_STATUS)
    Observable<TradeTimeInfo> getTradeTimeInfo();
}
