/*
 * Shows a confirmation dialog for a buy or sell trade described by a TradeParams and records
 * whether the user confirmed it. The params arrive under the "param" argument and are read in
 * onCreate. onViewCreated renders them into the bound views and copies the product id and closing
 * price that onEvent needs. Between onCreate and onDestroy the fragment is registered with
 * QuotationManager, and each quotation event updates and recolours the last price. A caller shows
 * the dialog, waits for it to be dismissed, then reads isEnsure.
 */
package com.bramerel.ebec.totrade;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.basic.BramerelBasicDialogFragment;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.TradeParams;
import com.bramerel.model.TradeType;
import com.bramerel.pay.R;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.widget.dialog.BramerelAlertDialog;
import com.rae.swift.Rx;

import org.greenrobot.eventbus.Subscribe;

public class TradeConfirmFragment extends BramerelBasicDialogFragment implements IQuotationEvent {
    @BindView(R.id.tv_address_info_edit)
    TextView mDialogTitle;
    @BindView(R.id.tv_top_limit)
    TextView mQuantity;
    @BindView(R.id.tv_state)
    TextView mAmount;
    @BindView(R.id.btn_pay_price)
    TextView mFee;
    @BindView(R.id.tv_progress)
    TextView mUp;
    @BindView(R.id.progress)
    TextView mDown;
    @BindView(R.id.tv_buy_time)
    TextView mTvUseTicket;
    @BindView(R.id.tv_ticket)
    TextView mTvLastPrice;

    /**
     * True only after the ensure button is clicked; show resets it to false each time the dialog
     * is displayed again.
     */
    protected boolean mIsEnsure;
    Unbinder unbinder;
    private TradeParams mTradeParams;
    private double close;
    private int productId;

    /**
     * The params go into the arguments bundle so that onCreate can read them back under the same
     * "param" key, and so they stay with the fragment if it is recreated.
     */
    public static TradeConfirmFragment newInstance(TradeParams param) {
        Bundle args = new Bundle();
        args.putParcelable("param", param);
        TradeConfirmFragment fragment = new TradeConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTradeParams = getArguments().getParcelable("param");
        // Registering here and unregistering in onDestroy limits onEvent calls to the fragment's
        // lifetime.
        QuotationFilter filter = new QuotationFilter("REAL_MARKET");
        QuotationManager.getInstance()
                .register(this, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QuotationManager.getInstance().unregister(this);
    }

    @Override
    protected void onBindView(View v) {
        unbinder = ButterKnife.bind(this, v);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return com.bramerel.ebec.home.R.layout.widget_dialog_totrade_confirm;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BramerelAlertDialog(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDialogTitle.setText(mTradeParams.type == TradeType.BUY ? getString(com.bramerel.ebec.home.R.string.title_trade_buy) : getString(com.bramerel.ebec.home.R.string.title_trade_sell));
        mQuantity.setText(getString(com.bramerel.ebec.home.R.string.format_trade_quantity, mTradeParams.quantity));
        // When a coupon is attached, amount and fee both show 0.0 instead of the param values;
        // without a coupon the param amount and fee are formatted with Rx.formatPrice.
        mAmount.setText(getString(com.bramerel.ebec.home.R.string.format_trade_rmb, mTradeParams.couponInfo == null ? Rx.formatPrice(mTradeParams.amount) : Rx.formatPrice(0.0)));
        mFee.setText(getString(com.bramerel.ebec.home.R.string.format_trade_rmb, mTradeParams.couponInfo == null ? Rx.formatPrice(mTradeParams.fee) : Rx.formatPrice(0.0)));
        // An upPercent of 20, for example, is shown as "20%".
        mUp.setText(mTradeParams.upPercent + "%");
        mDown.setText(mTradeParams.downPercent + "%");
        // The coupon line is visible only when couponInfo is set, and only then is its text filled
        // with the coupon face value.
        mTvUseTicket.setVisibility(mTradeParams.couponInfo == null ? View.GONE : View.VISIBLE);
        if (mTradeParams.couponInfo != null) {
            mTvUseTicket.setText(String.format(getString(com.bramerel.ebec.home.R.string.submit_ticket_count), mTradeParams.couponInfo.getFaceValue()));
        }
        // This initial value stays until a quotation event for the same product replaces it.
        mTvLastPrice.setText("" + mTradeParams.lastPrice);
        productId = mTradeParams.productId;//商品id
        close = mTradeParams.close;//收盘价
    }

    @OnClick(com.bramerel.ebec.home.R.id.btn_cancel)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(com.bramerel.ebec.home.R.id.btn_ensure)
    public void onEnsureClick() {
        // The flag is set before dismiss() so it already reads true when the caller handles the
        // dismissal; cancel leaves it false.
        mIsEnsure = true;
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, and a second call throws IllegalStateException.
        unbinder.unbind();
    }

    public boolean isEnsure() {
        return mIsEnsure;
    }

    /**
     * Lets one instance be shown again with new params. The bundle entry is overwritten so
     * onCreate reads the same params, and mIsEnsure is cleared so an earlier confirmation does not
     * carry over.
     */
    public void show(FragmentManager manager, TradeParams params) {
        this.mTradeParams = params;
        getArguments().putParcelable("param", mTradeParams);
        mIsEnsure = false;
        super.show(manager, "tradeConfirm");
    }

    @Subscribe
    @Override
    public void onEvent(SparseArray<QuotationInfo> quotations) {
        // The lookup uses the productId copied in onViewCreated; events for other products are
        // ignored.
        QuotationInfo quotationInfo = quotations.get(productId);
        //本次行情中没有该商品
        if (quotationInfo == null) {
            return;
        }
        double last = quotationInfo.getLast();
        mTvLastPrice.setText("" + quotationInfo.getLast());
        // With close at 100.0, a last price of 101.5 gets the buy colour, 99.0 gets the sell
        // colour, and exactly 100.0 gets the grey one.
        if (quotationInfo.getLast() > close) {
            //价格高于收盘价,使用买入颜色
            mTvLastPrice.setTextColor(getResources().getColor(com.bramerel.product.R.color.buyColor));
        } else if (last < close) {
            //价格低于收盘价,使用卖出颜色
            mTvLastPrice.setTextColor(getResources().getColor(com.bramerel.product.R.color.sellColor));
        } else {
            //价格相等,使用灰色
            mTvLastPrice.setTextColor(getResources().getColor(com.bramerel.product.R.color.rgb666666));
        }
    }
}
