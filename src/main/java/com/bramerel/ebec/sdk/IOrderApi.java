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
     * 资金记录，分页
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_QUERY_MONEY_LOG_LIST)
    Observable<List<PaymentRecordInfo>> getMoneyLogList(@Field("page") int page);
}
