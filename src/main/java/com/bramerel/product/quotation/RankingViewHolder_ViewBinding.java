/*
 * Binds and releases the eight view fields of a ranking row holder. The constructor looks up each
 * id in the row view and stores the typed view on the holder. unbind() clears them and may run
 * only once. No click listeners are set, so unbind() has only the fields to null.
 */
package com.bramerel.product.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.product.R;

public class RankingViewHolder_ViewBinding implements Unbinder {
  private RankingViewHolder target;

  @UiThread
  public RankingViewHolder_ViewBinding(RankingViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mAreaFlagView = Utils.findRequiredViewAsType(source, R.id.img_product_flag, "field 'mAreaFlagView'", ImageView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceView'", TextView.class);
    target.mRoseView = Utils.findRequiredViewAsType(source, R.id.btn_rose, "field 'mRoseView'", TextView.class);
    target.llRose = Utils.findRequiredViewAsType(source, R.id.ll_rose, "field 'llRose'", LinearLayout.class);
    target.tvRose = Utils.findRequiredViewAsType(source, R.id.tv_rose, "field 'tvRose'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingViewHolder target = this.target;
    // A second call throws instead of silently clearing again. The target reference is dropped
    // before the fields, so the binding counts as released even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mAreaFlagView = null;
    target.mTimeView = null;
    target.mPriceView = null;
    target.mRoseView = null;
    target.llRose = null;
    target.tvRose = null;
    target.tvPayPrice = null;
  }
}
