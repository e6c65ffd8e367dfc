package com.bramerel.ebec.sdk;

import com.bramerel.model.OrderInfo;
import com.bramerel.model.PaymentRecordInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 订单与资金记录
 */
public interface IOrderApi {

    /**
     * 当前持有的订单
     */
    @POST(ApiConstant.API_QUERY_ORDER)
    Observable<List<OrderInfo>> getOrderList();

    /**
     * 已退订（平仓）的订单，分页，最新的在前
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_BILL_TRADE)
    Observable<List<OrderInfo>> getClosedOrderList(@Field("page") int page);

    /**
     * 已退订订单的合计：count 手数、plamount 盈亏、actualAmount 退回金额、fee 手续费
     */
    @POST(ApiConstant.API_QUERY_ORDER_SUM)
    Observable<OrderInfo> getClosedOrderSum();

    /**
     * 资金记录，分页
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_QUERY_MONEY_LOG_LIST)
    Observable<List<PaymentRecordInfo>> getMoneyLogList(@Field("page") int page);
}
