/*
 * Shows one order's details and lets the user pick it up or cancel it. The order and a display
 * type come from the launching intent; without an order the screen shows a failure and closes. A
 * presenter is injected only when an order is present. The presenter drives the screen through the
 * view callbacks here: it asks for the order id and area, and reports loading, failure, timeout
 * and success. The fragment chosen by the type renders the order and receives live quotation
 * updates through refresh.
 */
package com.bramerel.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.event.UnsubscribeOrderEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.order.R;
import com.bramerel.ui.AppUI;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/order/detail")
public class OrderDetailActivity extends BasicActivity implements OrderDetailContract.OrderDetailView {
    /**
     * Values for the "type" extra: the default type shows the action buttons and a
     * DefaultFragment, while the record type hides them and shows a RecordFragment.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_RECORD = 1;

    private OrderInfo mInfo;

    private OrderDetailContract.Presenter mPresenter;
    private int mType;
    private OrderDetailFragment mFragment;

    @BindView(R.id.layout_btn)
    LinearLayout mLayoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // The order arrives as a Parcelable under "orderInfo"; a missing extra leaves mInfo null
        // and takes the failure branch below.
        mInfo = getIntent().getParcelableExtra("orderInfo");
        mType = getIntent().getIntExtra("type", TYPE_DEFAULT);
        // Whenever a presenter exists, mInfo is non-null, so getOrderId and getArea can read it
        // without a check.
        if (mInfo != null)
            mPresenter = inject(OrderDetailContract.Presenter.class);
        else {
            AppUI.failed(this, "订单信息不存在");
            finish();
        }
    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @Override
    public void refresh(SparseArray<QuotationInfo> quotations) {
        mFragment.refresh(quotations);
    }

    @Override
    public void initView() {
        if (mInfo != null) {
            // The pick-up and cancel buttons appear only for TYPE_DEFAULT; any other type value
            // falls to the record branch and hides them.
            mLayoutBtn.setVisibility(mType == TYPE_DEFAULT ? View.VISIBLE : View.GONE);
            if (mType == TYPE_DEFAULT)
                mFragment = DefaultFragment.newInstance(mInfo);
            else
                mFragment = RecordFragment.newInstance(mInfo);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public String getOrderId() {
        // Read by the presenter when it builds the cancel request, together with getArea.
        return mInfo.getOrderid();
    }

    @Override
    public String getArea() {
        return mInfo.getArea();
    }

    @Override
    public void onLoadFailed(String msg) {
        AppUI.failed(this, msg);
    }

    @Override
    public void unsubscribeSucceess() {
        // Tells other subscribers which order was cancelled before the screen closes;
        // onUnsubscribeSuccess, by contrast, only closes the screen.
        EventBus.getDefault().post(new UnsubscribeOrderEvent(mInfo.getOrderid()));
        finish();
    }

    @Override
    public void showLoading() {
        AppUI.loading(this);
    }

    @Override
    public void dismissLoading() {
        AppUI.dismiss();
    }

    @Override
    public void onUnsubscribeTimeout() {
        // Called from the presenter's timer when no success event arrives within its countdown.
        AppUI.dismiss();
        AppUI.failed(this, "退订超时");
    }

    @Override
    public void onUnsubscribeSuccess(String msg) {
        finish();
    }

    @OnClick(R.id.btn_pick_up)
    public void onPickUp() {
        if (mInfo != null)
            AppRouter.routeToSettlement(this, mInfo);
    }

    @OnClick(R.id.btn_unsubscribe)
    public void onUnsubscribe() {
        // Asks for confirmation first; the cancel request is sent only from the positive button,
        // after its dialog is dismissed.
        if (mInfo != null)
            new DialogBuilder(getContext())
                    .setMessage(R.string.dialog_title_unsubscribe)
                    .positiveButtonClickListener(new IAppDialogClickListener() {
                        @Override
                        public void onClick(IAppDialog dialog, int which) {
                            dialog.dismiss();
                            mPresenter.unsubscribeProduct();
                        }
                    }).negativeButtonClickListener(new IAppDialogClickListener() {
                        @Override
                        public void onClick(IAppDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
    }

    @Override
    protected void onActivityResultOK(int request, Intent data) {
        super.onActivityResultOK(request, data);
        // A successful return from the settlement screen started by onPickUp closes this screen
        // too; other requests are ignored here.
        if (request == AppRouter.REQ_SETTLEMENT)
            finish();
    }

    @Override
    protected void onDestroy() {
        // Hides any loading indicator still showing before the activity is torn down.
        AppUI.dismiss();
        super.onDestroy();
    }
}
