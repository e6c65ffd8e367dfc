/*
 * Connects the fragment's view fields and click handlers to the inflated layout, and later undoes
 * that wiring. The constructor finds each view by id in source, checks its type and assigns it to
 * the matching field on the target. For the price button and the six limit buttons it also
 * installs a debouncing listener that forwards to onPriceTrendClick or onViewClicked, and it keeps
 * those views so the listeners can be removed later. unbind clears the target reference first,
 * nulls every field, then detaches each stored listener; ButterKnife.bind returns this object as
 * the fragment's Unbinder.
 */
package com.bramerel.order.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.order.R;
import com.bramerel.widget.BramerelNumberBar;
import com.bramerel.widget.PriceTextView;

public class DefaultFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private DefaultFragment target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners.
   */
  private View btnPriceView;
  private View tvUpCancelView;
  private View tvUpConfirmView;
  private View tvUpResetView;
  private View tvDownCancelView;
  private View tvDownConfirmView;
  private View tvDownResetView;

  /**
   * Must run on the UI thread because it reads views and sets listeners on them.
   */
  @UiThread
  public DefaultFragment_ViewBinding(final DefaultFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the layout lacks the id or the view has
    // another type.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mIvFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'mIvFlag'", ImageView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvLatestPrice = Utils.findRequiredViewAsType(source, R.id.tv_latest_price_value, "field 'mTvLatestPrice'", TextView.class);
    // Clickable views are found first and then cast, so the error message can name both the field
    // and the handler method.
    view = Utils.findRequiredView(source, R.id.btn_price, "field 'mBtnPrice' and method 'onPriceTrendClick'");
    target.mBtnPrice = Utils.castView(view, R.id.btn_price, "field 'mBtnPrice'", TextView.class);
    btnPriceView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open the price
    // trend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards to the fragment, which opens the price trend dialog only when an order is set.
        target.onPriceTrendClick();
      }
    });
    target.mTvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'mTvIncomeTotal'", PriceTextView.class);
    target.mTvIncomePrecent = Utils.findRequiredViewAsType(source, R.id.tv_income_precent, "field 'mTvIncomePrecent'", TextView.class);
    target.mTvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'mTvOrderType'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mTvOrderDate'", TextView.class);
    target.mTvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mTvOrderPrice'", TextView.class);
    target.mTvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mTvOrderCount'", TextView.class);
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
    target.mTvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'mTvDeposit'", TextView.class);
    target.mTvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'mTvServiceFee'", TextView.class);
    target.nbUp = Utils.findRequiredViewAsType(source, R.id.nb_up, "field 'nbUp'", BramerelNumberBar.class);
    view = Utils.findRequiredView(source, R.id.tv_up_cancel, "field 'tvUpCancel' and method 'onViewClicked'");
    target.tvUpCancel = Utils.castView(view, R.id.tv_up_cancel, "field 'tvUpCancel'", TextView.class);
    tvUpCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six limit buttons share onViewClicked, which tells them apart by the clicked view's
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_up_confirm, "field 'tvUpConfirm' and method 'onViewClicked'");
    target.tvUpConfirm = Utils.castView(view, R.id.tv_up_confirm, "field 'tvUpConfirm'", TextView.class);
    tvUpConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Reset rows, limit labels and frames are bound without listeners; onViewClicked and
    // resetLimit change their text and visibility.
    target.llUpReset = Utils.findRequiredViewAsType(source, R.id.ll_up_reset, "field 'llUpReset'", LinearLayout.class);
    target.tvRise = Utils.findRequiredViewAsType(source, R.id.tv_rise, "field 'tvRise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_up_reset, "field 'tvUpReset' and method 'onViewClicked'");
    target.tvUpReset = Utils.castView(view, R.id.tv_up_reset, "field 'tvUpReset'", TextView.class);
    tvUpResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flUpLimit = Utils.findRequiredViewAsType(source, R.id.fl_up_limit, "field 'flUpLimit'", FrameLayout.class);
    target.nbDown = Utils.findRequiredViewAsType(source, R.id.nb_down, "field 'nbDown'", BramerelNumberBar.class);
    view = Utils.findRequiredView(source, R.id.tv_down_cancel, "field 'tvDownCancel' and method 'onViewClicked'");
    target.tvDownCancel = Utils.castView(view, R.id.tv_down_cancel, "field 'tvDownCancel'", TextView.class);
    tvDownCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_down_confirm, "field 'tvDownConfirm' and method 'onViewClicked'");
    target.tvDownConfirm = Utils.castView(view, R.id.tv_down_confirm, "field 'tvDownConfirm'", TextView.class);
    tvDownConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDownReset = Utils.findRequiredViewAsType(source, R.id.ll_down_reset, "field 'llDownReset'", LinearLayout.class);
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_down_reset, "field 'tvDownReset' and method 'onViewClicked'");
    target.tvDownReset = Utils.castView(view, R.id.tv_down_reset, "field 'tvDownReset'", TextView.class);
    tvDownResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flDownLimit = Utils.findRequiredViewAsType(source, R.id.fl_down_limit, "field 'flDownLimit'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulling the fields lets the fragment drop its destroyed views while the fragment itself
    // lives on.
    target.mIvProduct = null;
    target.mIvFlag = null;
    target.mTvProductName = null;
    target.mTvLatestPrice = null;
    target.mBtnPrice = null;
    target.mTvIncomeTotal = null;
    target.mTvIncomePrecent = null;
    target.mTvOrderType = null;
    target.mTvOrderNum = null;
    target.mTvOrderDate = null;
    target.mTvOrderPrice = null;
    target.mTvOrderCount = null;
    target.mTvOrderAmount = null;
    target.mTvDeposit = null;
    target.mTvServiceFee = null;
    target.nbUp = null;
    target.tvUpCancel = null;
    target.tvUpConfirm = null;
    target.llUpReset = null;
    target.tvRise = null;
    target.tvUpReset = null;
    target.flUpLimit = null;
    target.nbDown = null;
    target.tvDownCancel = null;
    target.tvDownConfirm = null;
    target.llDownReset = null;
    target.tvDown = null;
    target.tvDownReset = null;
    target.flDownLimit = null;

    // Listeners are removed so the views no longer reach the fragment through the anonymous
    // listener classes.
    btnPriceView.setOnClickListener(null);
    btnPriceView = null;
    tvUpCancelView.setOnClickListener(null);
    tvUpCancelView = null;
    tvUpConfirmView.setOnClickListener(null);
    tvUpConfirmView = null;
    tvUpResetView.setOnClickListener(null);
    tvUpResetView = null;
    tvDownCancelView.setOnClickListener(null);
    tvDownCancelView = null;
    tvDownConfirmView.setOnClickListener(null);
    tvDownConfirmView = null;
    tvDownResetView.setOnClickListener(null);
    tvDownResetView = null;
  }
}
