/*
 * Retrofit declarations for product reads and price-band updates, all sent with POST. Form methods
 * carry @FormUrlEncoded and @Field values; the rest send either no fields or a raw body.
 */
package com.bramerel.ebec.sdk;

import com.bramerel.model.BannerInfo;
import com.bramerel.model.BaseHttpResponse;
import com.bramerel.model.FloatPriceInfo;
import com.bramerel.model.HomeIndexInfo;
import com.bramerel.model.NewHomeIndexInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.model.lastinfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IProductApi {

    @FormUrlEncoded
    @POST(ApiConstant.API_SHIPMENT_LIST)
    Observable<List<ShipmentInfo>> queryShipment(@Field("area") String area, @Field("page") int page);

    @POST(ApiConstant.API_QUERY_BANNER)
    Observable<List<BannerInfo>> getBannerInfos();

    /**
     * getHomeIndexInfos, getClosePrice and ITradeApi.getLondonRankingList all post to
     * API_RANKING_LIST_LONDON and differ only in the type the response is converted into.
     */
    @POST(ApiConstant.API_RANKING_LIST_LONDON)
    Observable<HomeIndexInfo> getHomeIndexInfos();

    @POST(ApiConstant.API_HOME_INDEX_DATA_NEW)
    Observable<NewHomeIndexInfo> getHomeIndexInfosNew();

    @POST(ApiConstant.API_RANKING_LIST_LONDON)
    Observable<lastinfo> getClosePrice();

    /**
     * Same path as setFloatPrices below; this variant sends a caller-built RequestBody, so the
     * caller chooses its encoding, while setFloatPrices sends four form fields.
     */
    @POST(ApiConstant.API_SET_PRICE_FLOAT)
    Observable<BaseHttpResponse<FloatPriceInfo>> setFloatPrice(@Body RequestBody body);

    @FormUrlEncoded
    @POST(ApiConstant.API_SET_PRICE_FLOAT)
    Observable<BaseHttpResponse<FloatPriceInfo>> setFloatPrices(@Field("userId") String userId, @Field("lowPrice") String lowPrice,
                                                                @Field("topPrice") String topPrice , @Field("productId") String productId);

    @POST(ApiConstant.API_DIALOG_INFO)
    Observable<List<ShipmentInfo>> getDialogInfo();
}
