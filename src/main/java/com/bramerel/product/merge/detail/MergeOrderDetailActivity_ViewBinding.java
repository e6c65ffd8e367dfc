/*
 * Fills the nine view fields of a MergeOrderDetailActivity from its layout and wires btn_done,
 * ll_address and img_back to onDoneClick, onAddressLayoutClick and onBackClick. The constructor
 * must run after setContentView, because every lookup is required and fails if the id is missing
 * or the view has the wrong type. unbind clears those fields and the three click listeners, and a
 * second unbind throws.
 */
package com.bramerel.product.merge.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.product.R;

public class MergeOrderDetailActivity_ViewBinding implements Unbinder {
  private MergeOrderDetailActivity target;

  private View view2131689688;

  private View view2131689828;

  private View view2131689685;

  @UiThread
  public MergeOrderDetailActivity_ViewBinding(MergeOrderDetailActivity target) {
    // With no other root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MergeOrderDetailActivity_ViewBinding(final MergeOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.mImgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'mImgProduct'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mProgressText'", TextView.class);
    target.mTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'mTotalCount'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCount'", TextView.class);
    target.mMineCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_count, "field 'mMineCount'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDoneClick'");
    view2131689688 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it
    // after the previous one, so a fast double tap calls onDoneClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onAddressLayoutClick'");
    view2131689828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    view2131689685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is set to null.
    MergeOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgProduct = null;
    target.mTitleView = null;
    target.mPriceView = null;
    target.mProgressBar = null;
    target.mProgressText = null;
    target.mTotalCount = null;
    target.mCount = null;
    target.mMineCount = null;
    target.mAddress = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    view2131689688.setOnClickListener(null);
    view2131689688 = null;
    view2131689828.setOnClickListener(null);
    view2131689828 = null;
    view2131689685.setOnClickListener(null);
    view2131689685 = null;
  }
}
