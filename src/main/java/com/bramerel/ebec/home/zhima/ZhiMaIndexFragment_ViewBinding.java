/*
 * Wires ZhiMaIndexFragment's views and clicks. The constructor looks up the five annotated fields
 * in the inflated view and attaches click listeners that forward to onCustomerClick and
 * onRechargeClickListener. unbind reverses this by clearing the fields and listeners so the
 * fragment and views no longer reference each other, and it throws if called a second time.
 */
package com.bramerel.ebec.home.zhima;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;
import com.bramerel.widget.CommonRefreshLayout;
import com.youth.banner.Banner;

public class ZhiMaIndexFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ZhiMaIndexFragment target;

  private View view2131755462;

  private View view2131755463;

  @UiThread
  public ZhiMaIndexFragment_ViewBinding(final ZhiMaIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type, using the
    // given description to name the field.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", RaeTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", CommonRefreshLayout.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.layout_appbarlayout, "field 'mAppbarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onCustomerClick'");
    view2131755462 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onRechargeClickListener'");
    view2131755463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRechargeClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhiMaIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.mRefreshLayout = null;
    target.mAppbarLayout = null;

    // Listeners are removed through the kept view references so the views stop calling into the
    // fragment.
    view2131755462.setOnClickListener(null);
    view2131755462 = null;
    view2131755463.setOnClickListener(null);
    view2131755463 = null;
  }
}
