/*
 * Asks the user to confirm a buy or sell order described by a TradeParams, and shows the product's
 * live last price while open. The params arrive as a fragment argument. onCreate reads them, and
 * onViewCreated draws them into the views and copies the product id and previous close that
 * onEvent uses. Quote pushes come through QuotationManager, registered in onCreate and removed in
 * onDestroy; each push updates the last price and its color. Confirm and cancel both dismiss, so
 * only isEnsure tells them apart, and show(manager, params) resets it for each showing.
 */
package com.bramerel.product.trade;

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
import com.bramerel.product.R;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.widget.dialog.BramerelAlertDialog;
import com.rae.swift.Rx;

import org.greenrobot.eventbus.Subscribe;

public class TradeConfirmFragment extends BramerelBasicDialogFragment implements IQuotationEvent {

  @BindView(R2.id.tv_dialog_title)
  TextView mDialogTitle;
  @BindView(R2.id.tv_quantity)
  TextView mQuantity;
  @BindView(R2.id.tv_amount)
  TextView mAmount;
  @BindView(R2.id.tv_fee)
  TextView mFee;
  @BindView(R2.id.tv_up)
  TextView mUp;
  @BindView(R2.id.tv_down)
  TextView mDown;
  @BindView(R2.id.tv_use_ticket)
  TextView mTvUseTicket;
  @BindView(R2.id.tv_last_price)
  TextView mTvLastPrice;

  Unbinder unbinder;
  private TradeParams mTradeParams;
  /**
   * True only after the confirm button has been tapped since the last show(manager, params). It is
   * set before dismiss, so it already holds when dismissal is handled.
   */
  protected boolean mIsEnsure;

  /**
   * Copied from the params in onViewCreated. Until then, productId and close are both 0.
   */
  private int productId;
  private double close;

  /**
   * The params go into the arguments bundle so they survive recreation. show(manager, params)
   * relies on this bundle existing.
   */
  public static TradeConfirmFragment newInstance(TradeParams params) {
    Bundle args = new Bundle();
    args.putParcelable("param", params);
    TradeConfirmFragment fragment = new TradeConfirmFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTradeParams = getArguments().getParcelable("param");
    QuotationFilter filter = new QuotationFilter("REAL_MARKET");
    // Registration here pairs with unregister in onDestroy, so pushes can arrive before the views
    // exist or after they are unbound; onEvent checks for that.
    QuotationManager.getInstance().register(this, filter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    QuotationManager.getInstance().unregister(this);
  }

  @Override
  protected void onBindView(View realContentView) {
    unbinder = ButterKnife.bind(this, realContentView);
  }

  @Override
  public int getLayoutId(Bundle savedInstanceState) {
    return R.layout.widget_dialog_trade_confirm;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new BramerelAlertDialog(getContext());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mDialogTitle.setText(mTradeParams.type == TradeType.BUY ? getString(R.string.title_trade_buy) : getString(R.string.title_trade_sell));
    mQuantity.setText(getString(R.string.format_trade_quantity, mTradeParams.quantity));
    // With a coupon, the amount and the fee are both shown as zero instead of the order's values.
    mAmount.setText(getString(R.string.format_trade_rmb, mTradeParams.couponInfo == null ? Rx.formatPrice(mTradeParams.amount) : Rx.formatPrice(0d)));
    mFee.setText(getString(R.string.format_trade_rmb, mTradeParams.couponInfo == null ? Rx.formatPrice(mTradeParams.fee) : Rx.formatPrice(0d)));
    mUp.setText(mTradeParams.upPercent + "%");
    mDown.setText(mTradeParams.downPercent + "%");

    mTvUseTicket.setVisibility(mTradeParams.couponInfo == null ? View.GONE : View.VISIBLE);
    if (mTradeParams.couponInfo != null){
      mTvUseTicket.setText(String.format(getString(R.string.submit_ticket_count), mTradeParams.couponInfo.getFaceValue()));
    }
    productId = mTradeParams.productId;
    close = mTradeParams.close;
  }

  @OnClick(R2.id.btn_cancel)
  public void onCancelClick() {
    dismiss();
  }

  @OnClick(R2.id.btn_ensure)
  public void onEnsureClick() {
    mIsEnsure = true;
    dismiss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls mTvLastPrice, and onEvent's null check depends on that between here and
    // onDestroy.
    unbinder.unbind();
  }

  public boolean isEnsure() {
    return mIsEnsure;
  }

  public void show(FragmentManager manager, TradeParams params) {
    this.mTradeParams = params;
    // The arguments are updated too, so a recreated dialog restores these params rather than the
    // first ones. This needs an instance made by newInstance, since only those have arguments.
    getArguments().putParcelable("param", params);
    // Reset so that a confirm from an earlier showing does not carry over into this one.
    mIsEnsure = false;
    super.show(manager, "tradeConfirm");
  }

  @Subscribe
  @Override
  public void onEvent(SparseArray<QuotationInfo> quotations) {
    // Each push is a sparse array keyed by product id, so pushes for other products are skipped.
    QuotationInfo quotationInfo = quotations.get(productId);
    // No entry for this product in the push, or no view (not yet created or already unbound).
    if (quotationInfo == null || mTvLastPrice == null) {
      return;
    }
    double last = quotationInfo.getLast();
    // Uses plain double-to-string rather than Rx.formatPrice, so 12.5 shows as "12.5".
    mTvLastPrice.setText("" + last);
    // Colored against the params' previous close: above gives buyColor, below gives sellColor, and
    // equal gives rgb666666.
    if (last > close){
      mTvLastPrice.setTextColor(getResources().getColor(R.color.buyColor));
    } else if (last < close){
      mTvLastPrice.setTextColor(getResources().getColor(R.color.sellColor));
    } else {
      mTvLastPrice.setTextColor(getResources().getColor(R.color.rgb666666));
    }
  }
}
