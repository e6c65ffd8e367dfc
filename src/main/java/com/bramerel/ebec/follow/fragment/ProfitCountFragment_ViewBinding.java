/*
 * Sets each bound field of a ProfitCountFragment by looking up a required view under the given
 * root, and clears those fields again on unbind. ButterKnife.bind creates it, and the Unbinder it
 * returns is what the fragment calls in onDestroyView. Each instance can be unbound once, because
 * unbind drops its target and then refuses a second call.
 */
package com.bramerel.ebec.follow.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;

public class ProfitCountFragment_ViewBinding implements Unbinder {
  private ProfitCountFragment target;

  @UiThread
  public ProfitCountFragment_ViewBinding(ProfitCountFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is missing under
    // source, or when the view there has the wrong type for the TextView fields.
    target.tvUp1 = Utils.findRequiredViewAsType(source, R.id.tv_up1, "field 'tvUp1'", TextView.class);
    target.up1 = Utils.findRequiredView(source, R.id.up1, "field 'up1'");
    target.tvUp2 = Utils.findRequiredViewAsType(source, R.id.tv_up2, "field 'tvUp2'", TextView.class);
    target.up2 = Utils.findRequiredView(source, R.id.up2, "field 'up2'");
    target.tvUp3 = Utils.findRequiredViewAsType(source, R.id.tv_up3, "field 'tvUp3'", TextView.class);
    target.up3 = Utils.findRequiredView(source, R.id.up3, "field 'up3'");
    target.tvUp4 = Utils.findRequiredViewAsType(source, R.id.tv_up4, "field 'tvUp4'", TextView.class);
    target.up4 = Utils.findRequiredView(source, R.id.up4, "field 'up4'");
    target.tvUp5 = Utils.findRequiredViewAsType(source, R.id.tv_up5, "field 'tvUp5'", TextView.class);
    target.up5 = Utils.findRequiredView(source, R.id.up5, "field 'up5'");
    target.down1 = Utils.findRequiredView(source, R.id.down1, "field 'down1'");
    target.tvDown1 = Utils.findRequiredViewAsType(source, R.id.tv_down1, "field 'tvDown1'", TextView.class);
    target.down2 = Utils.findRequiredView(source, R.id.down2, "field 'down2'");
    target.tvDown2 = Utils.findRequiredViewAsType(source, R.id.tv_down2, "field 'tvDown2'", TextView.class);
    target.down3 = Utils.findRequiredView(source, R.id.down3, "field 'down3'");
    target.tvDown3 = Utils.findRequiredViewAsType(source, R.id.tv_down3, "field 'tvDown3'", TextView.class);
    target.down4 = Utils.findRequiredView(source, R.id.down4, "field 'down4'");
    target.tvDown4 = Utils.findRequiredViewAsType(source, R.id.tv_down4, "field 'tvDown4'", TextView.class);
    target.down5 = Utils.findRequiredView(source, R.id.down5, "field 'down5'");
    target.tvDown5 = Utils.findRequiredViewAsType(source, R.id.tv_down5, "field 'tvDown5'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitCountFragment target = this.target;
    // A second unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its destroyed view tree without holding
    // references to it.
    target.tvUp1 = null;
    target.up1 = null;
    target.tvUp2 = null;
    target.up2 = null;
    target.tvUp3 = null;
    target.up3 = null;
    target.tvUp4 = null;
    target.up4 = null;
    target.tvUp5 = null;
    target.up5 = null;
    target.down1 = null;
    target.tvDown1 = null;
    target.down2 = null;
    target.tvDown2 = null;
    target.down3 = null;
    target.tvDown3 = null;
    target.down4 = null;
    target.tvDown4 = null;
    target.down5 = null;
    target.tvDown5 = null;
    target.tvAmount = null;
    target.tvRate = null;
  }
}
