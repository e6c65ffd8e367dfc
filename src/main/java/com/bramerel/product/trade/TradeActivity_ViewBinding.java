/*
 * Wires TradeActivity's bound fields and click methods to the views of its layout, and undoes that
 * wiring in unbind. The constructor looks up each id in the source view and stores the view in the
 * activity's field. For click targets it also keeps the view in a private field and attaches a
 * listener that calls back into the activity. unbind clears the activity's fields and, through the
 * kept views, those listeners; it may run only once.
 */
package com.bramerel.product.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.product.R;

public class TradeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks bindings that are already
   * cleared.
   */
  private TradeActivity target;

  /**
   * Click targets are kept so that unbind can remove their listeners. The anonymous listeners hold
   * target, so leaving them attached would keep the activity reachable from the views.
   */
  private View viewBtnBuy;
  private View viewBtnSell;
  private View viewProductDetail;
  private View viewHelp;
  private View viewFullScreen;

  @UiThread
  public TradeActivity_ViewBinding(TradeActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeActivity_ViewBinding(final TradeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error. The view is fetched untyped first because it serves as both a cast
    // field and a click target.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onBuyClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", TextView.class);
    viewBtnBuy = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs, so a
    // quick double tap on buy opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sell, "field 'mBtnSell' and method 'onSellClick'");
    target.mBtnSell = Utils.castView(view, R.id.btn_sell, "field 'mBtnSell'", TextView.class);
    viewBtnSell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSellClick();
      }
    });
    target.mTvStopTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_trade_time, "field 'mTvStopTradeTime'", TextView.class);
    target.mTvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'mTvPriceTitle'", TextView.class);
    target.mProductView = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'mProductView'", ImageView.class);
    target.mProductFlagView = Utils.findRequiredViewAsType(source, R.id.img_product_flag, "field 'mProductFlagView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mNumberView = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mNumberView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceView'", TextView.class);
    target.mOpenView = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'mOpenView'", TextView.class);
    target.mCloseView = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mCloseView'", TextView.class);
    target.mHighView = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'mHighView'", TextView.class);
    target.mLowView = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'mLowView'", TextView.class);
    // ll_bottom stays a plain View, since onResume only changes its visibility.
    target.mBottomLayout = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mBottomLayout'");
    // The detail, help and full-screen views have no field in the activity; they are held here
    // only so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.btn_product_detail, "method 'onProductDetailClick'");
    viewProductDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductDetailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onHelpClicked'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_full_screen, "method 'onFullScreenClicked'");
    viewFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBuy = null;
    target.mBtnSell = null;
    target.mTvStopTradeTime = null;
    target.mTvPriceTitle = null;
    target.mProductView = null;
    target.mProductFlagView = null;
    target.mTitleView = null;
    target.mNumberView = null;
    target.mTimeView = null;
    target.mPriceView = null;
    target.mOpenView = null;
    target.mCloseView = null;
    target.mHighView = null;
    target.mLowView = null;
    target.mBottomLayout = null;

    // Removing each listener breaks the view's link back to the activity before the view field is
    // dropped.
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewBtnSell.setOnClickListener(null);
    viewBtnSell = null;
    viewProductDetail.setOnClickListener(null);
    viewProductDetail = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewFullScreen.setOnClickListener(null);
    viewFullScreen = null;
  }
}
