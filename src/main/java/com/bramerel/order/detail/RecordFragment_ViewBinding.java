/*
 * Binds and clears the view fields of a RecordFragment. The constructor looks up each of its
 * sixteen bound views by id in the given root view and assigns them to the fragment. unbind first
 * drops the stored fragment, then nulls the same sixteen fields, so a second unbind fails.
 */
package com.bramerel.order.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.order.R;
import com.bramerel.widget.PriceTextView;

public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are bound; null after unbind, which marks this binding as cleared.
   */
  private RecordFragment target;

  /**
   * Must be built on the UI thread with the inflated root view, as each lookup reads the view
   * tree.
   */
  @UiThread
  public RecordFragment_ViewBinding(RecordFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type raises an exception naming
    // the field in the message.
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
    target.mTvOrderUnsubscribeAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_unsubscribe_amount, "field 'mTvOrderUnsubscribeAmount'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mTvOrderDate'", TextView.class);
    target.mTvOrderUnsubscribeDate = Utils.findRequiredViewAsType(source, R.id.tv_order_unsubscribe_date, "field 'mTvOrderUnsubscribeDate'", TextView.class);
    target.mTvOrderFee = Utils.findRequiredViewAsType(source, R.id.tv_order_fee, "field 'mTvOrderFee'", TextView.class);
    target.mTvOrderService = Utils.findRequiredViewAsType(source, R.id.tv_order_service, "field 'mTvOrderService'", TextView.class);
    target.mTvOrderIncome = Utils.findRequiredViewAsType(source, R.id.tv_order_income, "field 'mTvOrderIncome'", PriceTextView.class);
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mIvFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'mIvFlag'", ImageView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'mTvIncomeTotal'", PriceTextView.class);
    target.mTvRise = Utils.findRequiredViewAsType(source, R.id.tv_rise, "field 'mTvRise'", TextView.class);
    target.mTvDecline = Utils.findRequiredViewAsType(source, R.id.tv_decline, "field 'mTvDecline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFragment target = this.target;
    // Guards against clearing twice; a repeated call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding is marked spent even if a later
    // step fails.
    this.target = null;

    // Nulling every field releases the views so the fragment does not hold the old view tree after
    // its view is destroyed.
    target.mTvOrderAmount = null;
    target.mTvOrderUnsubscribeAmount = null;
    target.mTvOrderNum = null;
    target.mTvOrderDate = null;
    target.mTvOrderUnsubscribeDate = null;
    target.mTvOrderFee = null;
    target.mTvOrderService = null;
    target.mTvOrderIncome = null;
    target.mIvProduct = null;
    target.mIvFlag = null;
    target.mTvProductName = null;
    target.mTvType = null;
    target.mTvCount = null;
    target.mTvIncomeTotal = null;
    target.mTvRise = null;
    target.mTvDecline = null;
  }
}
