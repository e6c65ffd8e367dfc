/*
 * Shows an order's product, count and last price, then sends a delivery request for it to a chosen
 * address. The address is first set to the first entry returned by getAddress("1"), unless one has
 * already been set, and can be replaced by the address screen's result. Submission is refused
 * until an address is set. Requests tagged mTag are disposed of in onDestroy.
 */
package com.bramerel.order.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.model.AddressInfo;
import com.bramerel.model.OrderInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.order.R;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.rae.swift.Rx;

import java.util.List;

/**
 * 提货: the goods of an open order are delivered to an address instead of being unsubscribed.
 * Reached from the order detail (extra "orderInfo"); a delivery that was accepted returns
 * RESULT_OK.
 */
@Route(path = "/settlement/home")
public class SettlementActivity extends BasicActivity {

    @BindView(R.id.tv_product_name)
    TextView mNameView;
    @BindView(R.id.tv_order_count)
    TextView mCountView;
    @BindView(R.id.tv_latest_price_value)
    TextView mLastView;
    @BindView(R.id.tv_address)
    TextView mAddressView;

    private OrderInfo mOrder;
    private AddressInfo mAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        // If the extra is missing, the activity shows an error and finishes before it fills any
        // view or makes any request.
        mOrder = getIntent().getParcelableExtra("orderInfo");
        if (mOrder == null) {
            AppUI.failed(this, "订单信息不存在");
            finish();
            return;
        }
        mNameView.setText(mOrder.getName());
        mCountView.setText(getString(R.string.order_dtail_figure_count, mOrder.getCount()));
        mLastView.setText(getString(R.string.amount, Rx.formatPrice(mOrder.getLast())));
        // An error is ignored here: the address stays empty, and pressing submit then asks the
        // user to choose one.
        RxObservable.create(ApiFactory.getInstance().getUserApi().getAddress("1"), mTag)
                .subscribe(new ApiDefaultObserver<List<AddressInfo>>() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(List<AddressInfo> list) {
                        // The null check stops this reply from overwriting an address the user has
                        // already picked on the address screen.
                        if (mAddress == null && !Rx.isEmpty(list)) {
                            setAddress(list.get(0));
                        }
                    }
                });
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }

    private void setAddress(AddressInfo address) {
        mAddress = address;
        mAddressView.setText(address.getFullAddress());
    }

    @OnClick(R.id.ll_address)
    public void onAddressClick() {
        // The picked address comes back through onActivityResultOK below.
        AppRouter.routeToOrderAddress(this, true);
    }

    @OnClick(R.id.btn_settlement)
    public void onSettlementClick() {
        // Without an address, no request is sent and a message asks the user to choose one.
        if (mAddress == null) {
            AppUI.failed(this, "请选择收货地址");
            return;
        }
        AppUI.loading(this);
        // Sends the order id, the order's area and the chosen address id.
        RxObservable.create(ApiFactory.getInstance().getTradeApi().settlement(mOrder.getOrderid(), mOrder.getArea(), mAddress.getId()), mTag)
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String message) {
                        AppUI.dismiss();
                        AppUI.failed(getContext(), message);
                    }

                    @Override
                    protected void accept(Empty empty) {
                        AppUI.dismiss();
                        AppUI.success(getContext(), "提货申请已提交");
                        // RESULT_OK is set only on success, so the caller learns that the delivery
                        // was accepted.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResultOK(int requestCode, Intent data) {
        super.onActivityResultOK(requestCode, data);
        if (requestCode == AppRouter.REQ_ADDRESS && data != null) {
            setAddress((AddressInfo) data.getParcelableExtra("data"));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing of the tagged requests means no reply callback runs after the activity is
        // gone.
        RxObservable.dispose(mTag);
        super.onDestroy();
    }
}
