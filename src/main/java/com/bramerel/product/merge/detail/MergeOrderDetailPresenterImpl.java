/*
 * Joins the user into a merge order. start fetches addresses with getAddress("1") and gives the
 * first one, if any, to the view. checkParams checks the order, then the quantity, then the
 * address, and reports the first one that fails through onMergeFailed. merge sends the product id,
 * name, quantity, crowd price and address to the trade API and reports success or failure. merge
 * reads the order without a null check, so checkParams has to pass first.
 */
package com.bramerel.product.merge.detail;

import android.content.Context;
import android.text.TextUtils;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.AddressInfo;
import com.bramerel.model.MergeOrderInfo;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.rae.swift.Rx;

import java.util.List;

/**
 * Loads the default address and creates the user's share of the merge order.
 */
public class MergeOrderDetailPresenterImpl extends BasicPresenterImpl<MergeOrderDetailContract.View> implements MergeOrderDetailContract.Presenter {
    private ITradeApi mTradeApi = ApiFactory.getInstance().getTradeApi();
    private IUserApi mUserApi = ApiFactory.getInstance().getUserApi();

    public MergeOrderDetailPresenterImpl(Context context, MergeOrderDetailContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
        super.start();
        // Without a default address the field stays empty until the user picks one.
        createObservable(mUserApi.getAddress("1")).subscribe(new ApiDefaultObserver<List<AddressInfo>>() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void accept(List<AddressInfo> list) {
                // Only the first entry of a non-empty list is used.
                if (mView != null && !Rx.isEmpty(list)) {
                    mView.onLoadAddress(list.get(0));
                }
            }
        });
    }

    @Override
    public boolean checkParams() {
        // Checks stop at the first failure. For example, a zero quantity with no address reports
        // only the quantity message.
        if (mView.getMergeOrderInfo() == null) {
            mView.onMergeFailed("拼单信息不存在");
            return false;
        }
        // Both zero and negative quantities fail this check.
        if (mView.getQuantity() <= 0) {
            mView.onMergeFailed("请输入拼单数量");
            return false;
        }
        // TextUtils.isEmpty treats null and an empty string alike, so either one fails this check.
        if (TextUtils.isEmpty(mView.getAddress())) {
            mView.onMergeFailed("请选择收货地址");
            return false;
        }
        return true;
    }

    @Override
    public void merge() {
        MergeOrderInfo info = mView.getMergeOrderInfo();
        // The price comes from the order info, while quantity and address are read from the view
        // again at send time.
        createObservable(mTradeApi.createMergeOrder(info.getProductId(), info.getName(), mView.getQuantity(),
                info.getCrawdPrice(), mView.getAddress()))
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.onMergeFailed(message);
                        }
                    }

                    @Override
                    protected void accept(Empty empty) {
                        if (mView != null) {
                            mView.onMergeSuccess();
                        }
                    }
                });
    }
}
