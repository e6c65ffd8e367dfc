/*
 * Wires FollowUserDetailActivity's views to its fields and click handlers in the Butter Knife
 * style. The constructor looks up each required view in the source tree by id, casts it into the
 * activity's fields, and attaches click listeners that call onFollowClicked and onFinishClicked.
 * unbind reverses all of this once, clearing the fields and listeners; a second call throws.
 */
package com.bramerel.ebec.follow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FollowUserDetailActivity_ViewBinding implements Unbinder {
  private FollowUserDetailActivity target;

  private View view2131755265;

  private View view2131755246;

  @UiThread
  public FollowUserDetailActivity_ViewBinding(FollowUserDetailActivity target) {
    // Uses the window's decor view as the search root, so this must run after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowUserDetailActivity_ViewBinding(final FollowUserDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", RaeTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    // The follow view is both a field and a click target, so it is found once and then cast. The
    // description names both uses, so the error for a missing view says what needed it.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onFollowClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    view2131755265 = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap does not start two follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onFinishClicked'");
    view2131755246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUserDetailActivity target = this.target;
    // A null target means unbind has already run, and a second clearing is refused with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvTitle = null;
    target.tvUsername = null;
    target.tvFollowNum = null;
    target.tvFollow = null;
    target.ivAvatar = null;

    // Removing the listeners drops their references to the activity, so these views no longer keep
    // it reachable.
    view2131755265.setOnClickListener(null);
    view2131755265 = null;
    view2131755246.setOnClickListener(null);
    view2131755246 = null;
  }
}
