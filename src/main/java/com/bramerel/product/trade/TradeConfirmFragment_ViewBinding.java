/*
 * Binds TradeConfirmFragment's eight text fields and its cancel and confirm buttons inside the
 * dialog's content view, and clears them in unbind. Each lookup throws if its id is missing. The
 * two button views are kept so unbind can remove the listeners that call back into the fragment.
 */
package com.bramerel.product.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.product.R;

public class TradeConfirmFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, after which a second unbind throws.
   */
  private TradeConfirmFragment target;

  private View viewCancel;
  private View viewEnsure;

  /**
   * source is the content view passed to onBindView, so ids are found only inside the dialog
   * layout.
   */
  @UiThread
  public TradeConfirmFragment_ViewBinding(final TradeConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mDialogTitle'", TextView.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'mQuantity'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmount'", TextView.class);
    target.mFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mFee'", TextView.class);
    target.mUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mUp'", TextView.class);
    target.mDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mDown'", TextView.class);
    target.mTvUseTicket = Utils.findRequiredViewAsType(source, R.id.tv_use_ticket, "field 'mTvUseTicket'", TextView.class);
    target.mTvLastPrice = Utils.findRequiredViewAsType(source, R.id.tv_last_price, "field 'mTvLastPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    viewCancel = view;
    // Debounced, so a quick repeat tap before the re-enable runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ensure, "method 'onEnsureClick'");
    viewEnsure = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitle = null;
    target.mQuantity = null;
    target.mAmount = null;
    target.mFee = null;
    target.mUp = null;
    target.mDown = null;
    target.mTvUseTicket = null;
    // Clearing mTvLastPrice lets the fragment's quote handler see that no view is present.
    target.mTvLastPrice = null;

    // Listeners are removed so the button views stop referencing the fragment.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
  }
}
