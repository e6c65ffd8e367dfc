/*
 * Binds a HeadHolder to its views by hand and releases it. The constructor looks up each required
 * view by id, checks its type, and assigns it to the matching public field of the holder. unbind()
 * clears those fields and the target so the views can be released. It throws if called a second
 * time.
 */
package com.bramerel.ebec.home.index.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class HeadHolder_ViewBinding implements Unbinder {
  private HeadHolder target;

  @UiThread
  public HeadHolder_ViewBinding(HeadHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of the wrong type, and the quoted
    // field name appears in that error.
    target.mv = Utils.findRequiredViewAsType(source, R.id.mv, "field 'mv'", MarqueeView.class);
    target.tvSilverRed = Utils.findRequiredViewAsType(source, R.id.tv_silver_red, "field 'tvSilverRed'", TextView.class);
    target.tvSilverGreen = Utils.findRequiredViewAsType(source, R.id.tv_silver_green, "field 'tvSilverGreen'", TextView.class);
    target.tvSilverUp = Utils.findRequiredViewAsType(source, R.id.tv_silver_up, "field 'tvSilverUp'", TextView.class);
    target.tvSilverDown = Utils.findRequiredViewAsType(source, R.id.tv_silver_down, "field 'tvSilverDown'", TextView.class);
    target.tvGoldRed = Utils.findRequiredViewAsType(source, R.id.tv_gold_red, "field 'tvGoldRed'", TextView.class);
    target.tvGoldGreen = Utils.findRequiredViewAsType(source, R.id.tv_gold_green, "field 'tvGoldGreen'", TextView.class);
    target.tvGoldUp = Utils.findRequiredViewAsType(source, R.id.tv_gold_up, "field 'tvGoldUp'", TextView.class);
    target.tvGoldDown = Utils.findRequiredViewAsType(source, R.id.tv_gold_down, "field 'tvGoldDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method clear this.target first and still null out the holder's
    // fields through it.
    HeadHolder target = this.target;
    // Guards against a second unbind; once target is null, every later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mv = null;
    target.tvSilverRed = null;
    target.tvSilverGreen = null;
    target.tvSilverUp = null;
    target.tvSilverDown = null;
    target.tvGoldRed = null;
    target.tvGoldGreen = null;
    target.tvGoldUp = null;
    target.tvGoldDown = null;
  }
}
