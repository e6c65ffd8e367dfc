/*
 * Connects a TradeConfirmFragment to its inflated layout. The constructor looks up each text view
 * by id and assigns it to the fragment's field, then wires the cancel and ensure buttons to
 * onCancelClick and onEnsureClick. unbind reverses each of these steps and can succeed only once
 * per binding.
 */
package com.bramerel.ebec.totrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;

public class TradeConfirmFragment_ViewBinding implements Unbinder {
  private TradeConfirmFragment target;

  /**
   * Kept only so unbind can detach the cancel button's listener; the next field does the same for
   * the ensure button.
   */
  private View view2131755674;

  private View view2131755675;

  @UiThread
  public TradeConfirmFragment_ViewBinding(final TradeConfirmFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not a TextView, and the
    // quoted text names the field in the error message.
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mDialogTitle'", TextView.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'mQuantity'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmount'", TextView.class);
    target.mFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mFee'", TextView.class);
    target.mUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mUp'", TextView.class);
    target.mDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mDown'", TextView.class);
    target.mTvUseTicket = Utils.findRequiredViewAsType(source, R.id.tv_use_ticket, "field 'mTvUseTicket'", TextView.class);
    target.mTvLastPrice = Utils.findRequiredViewAsType(source, R.id.tv_last_price, "field 'mTvLastPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    view2131755674 = view;
    // The debouncing listener ignores a rapid repeat click, so a double tap does not call the
    // fragment method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ensure, "method 'onEnsureClick'");
    view2131755675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnsureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeConfirmFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitle = null;
    target.mQuantity = null;
    target.mAmount = null;
    target.mFee = null;
    target.mUp = null;
    target.mDown = null;
    target.mTvUseTicket = null;
    target.mTvLastPrice = null;

    // Removing the listeners drops the views' hold on the anonymous classes, which reference the
    // fragment.
    view2131755674.setOnClickListener(null);
    view2131755674 = null;
    view2131755675.setOnClickListener(null);
    view2131755675 = null;
  }
}
