/*
 * Connects TradeFragment's annotated fields and click handlers to the views of its layout, and
 * undoes that link in unbind. The constructor looks up each required view, stores it in the
 * matching target field, and attaches debounced click listeners that call onEnSureClick,
 * onCloseClick or onPriceClick. Views that only carry a listener are also kept in fields so that
 * unbind can detach them.
 */
package com.bramerel.product.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.product.R;
import com.bramerel.widget.BramerelNumberBar;
import com.suke.widget.SwitchButton;

public class TradeFragment_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private TradeFragment target;

  /**
   * Each of these fields holds one clicked view so unbind can detach its listener.
   */
  private View view2131689886;

  private View view2131689695;

  private View view2131689909;

  private View view2131689910;

  private View view2131689911;

  private View view2131689912;

  private View view2131689913;

  @UiThread
  public TradeFragment_ViewBinding(final TradeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the layout lacks the view or the view
    // has another type, so a layout change shows up at bind time.
    target.mTvUseCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon_count, "field 'mTvUseCouponCount'", TextView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mTitleView'", TextView.class);
    target.mCustomerQuantityText = Utils.findRequiredViewAsType(source, R.id.btn_price_customer, "field 'mCustomerQuantityText'", EditText.class);
    // The ensure button is both a field and a click target, so it is looked up once, then cast,
    // and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'mEnSureView' and method 'onEnSureClick'");
    target.mEnSureView = Utils.castView(view, R.id.btn_ensure, "field 'mEnSureView'", Button.class);
    view2131689886 = view;
    // Debounced so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnSureClick();
      }
    });
    target.mUpBar = Utils.findRequiredViewAsType(source, R.id.nb_up, "field 'mUpBar'", BramerelNumberBar.class);
    target.mDownBar = Utils.findRequiredViewAsType(source, R.id.nb_down, "field 'mDownBar'", BramerelNumberBar.class);
    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmountView'", TextView.class);
    target.mFeeView = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mFeeView'", TextView.class);
    target.mTvUseTicket = Utils.findRequiredViewAsType(source, R.id.tv_use_ticket, "field 'mTvUseTicket'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClick'");
    view2131689695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // All five quick buttons share onPriceClick and pass the clicked view through, which lets the
    // fragment tell them apart by identity; they are not stored in target fields, since the
    // fragment collects them with findViewById.
    view = Utils.findRequiredView(source, R.id.btn_price10, "method 'onPriceClick'");
    view2131689909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price50, "method 'onPriceClick'");
    view2131689910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price100, "method 'onPriceClick'");
    view2131689911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price200, "method 'onPriceClick'");
    view2131689912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price500, "method 'onPriceClick'");
    view2131689913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeFragment target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so they do not outlive the layout.
    target.mTvUseCouponCount = null;
    target.mSwitchButton = null;
    target.mTitleView = null;
    target.mCustomerQuantityText = null;
    target.mEnSureView = null;
    target.mUpBar = null;
    target.mDownBar = null;
    target.mAmountView = null;
    target.mFeeView = null;
    target.mTvUseTicket = null;

    // Detaches each listener, since every one of them holds the target fragment.
    view2131689886.setOnClickListener(null);
    view2131689886 = null;
    view2131689695.setOnClickListener(null);
    view2131689695 = null;
    view2131689909.setOnClickListener(null);
    view2131689909 = null;
    view2131689910.setOnClickListener(null);
    view2131689910 = null;
    view2131689911.setOnClickListener(null);
    view2131689911 = null;
    view2131689912.setOnClickListener(null);
    view2131689912 = null;
    view2131689913.setOnClickListener(null);
    view2131689913 = null;
  }
}
