/*
 * Binds PriceFloatActivity's five views and two click handlers from a root view, and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as that root. The
 * findRequired calls fail when an id is absent or a view has the wrong type. Clicks pass through
 * DebouncingOnClickListener, which drops rapid repeat clicks. The two View fields keep the
 * clickable views so unbind can remove their listeners.
 */
package com.bramerel.ebec.home.pirceFloat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;

public class PriceFloatActivity_ViewBinding implements Unbinder {
  private PriceFloatActivity target;

  /**
   * Back view, kept so unbind can clear its listener.
   */
  private View view2131755246;

  /**
   * Confirm view, kept so unbind can clear its listener.
   */
  private View view2131755304;

  @UiThread
  public PriceFloatActivity_ViewBinding(PriceFloatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceFloatActivity_ViewBinding(final PriceFloatActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error thrown when the view cannot be bound.
    target.tvPriceNew = Utils.findRequiredViewAsType(source, R.id.tv_price_new, "field 'tvPriceNew'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.etPriceUp = Utils.findRequiredViewAsType(source, R.id.et_price_up, "field 'etPriceUp'", EditText.class);
    target.etPriceDown = Utils.findRequiredViewAsType(source, R.id.et_price_down, "field 'etPriceDown'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onFinishClicked'");
    view2131755246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClicked'");
    view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceFloatActivity target = this.target;
    // unbind runs only once; target is set to null here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPriceNew = null;
    target.tvProductName = null;
    target.tvPercent = null;
    target.etPriceUp = null;
    target.etPriceDown = null;

    // Removing the listeners ensures that later clicks no longer call into the activity.
    view2131755246.setOnClickListener(null);
    view2131755246 = null;
    view2131755304.setOnClickListener(null);
    view2131755304 = null;
  }
}
