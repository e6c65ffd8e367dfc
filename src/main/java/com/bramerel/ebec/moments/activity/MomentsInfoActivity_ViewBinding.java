/*
 * Wires MomentsInfoActivity to its layout with ButterKnife. The constructor looks up each
 * annotated view by id and stores it in the activity's field. It also attaches debounced click
 * listeners that forward to the activity's handler methods, and keeps the four clickable views.
 * unbind later clears the fields and removes those listeners. It must be called at most once.
 */
package com.bramerel.ebec.moments.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;

public class MomentsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then acts as the marker that bindings were already cleared.
   */
  private MomentsInfoActivity target;

  /**
   * The four View fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131755265;

  private View view2131755246;

  private View view2131755289;

  private View view2131755291;

  /**
   * Searches the window's whole decor view, so it only finds the views after setContentView, which
   * onCreate calls before ButterKnife.bind.
   */
  @UiThread
  public MomentsInfoActivity_ViewBinding(MomentsInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsInfoActivity_ViewBinding(final MomentsInfoActivity target, View source) {
    this.target = target;

    // Reused for each view that needs a click listener.
    View view;
    target.tvBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_banner_title, "field 'tvBannerTitle'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    // tv_follow is both a field and a click target, so it is looked up once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onFollowClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    view2131755265 = view;
    // The debounced listener lets only the first of several quick clicks reach onFollowClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTopicnum = Utils.findRequiredViewAsType(source, R.id.tv_topicnum, "field 'tvTopicnum'", TextView.class);
    target.tvFollownum = Utils.findRequiredViewAsType(source, R.id.tv_follownum, "field 'tvFollownum'", TextView.class);
    target.tvFansnum = Utils.findRequiredViewAsType(source, R.id.tv_fansnum, "field 'tvFansnum'", TextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // iv_back, ll_follow and ll_fans have handlers but no fields, so they are only found and given
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onFinishClick'");
    view2131755246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow, "method 'onQueryFollowClicked'");
    view2131755289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueryFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onQueryFansClicked'");
    view2131755291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueryFansClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsInfoActivity target = this.target;
    // A second unbind throws instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBannerTitle = null;
    target.tvUsername = null;
    target.tvFollow = null;
    target.ivAvatar = null;
    target.tvTopicnum = null;
    target.tvFollownum = null;
    target.tvFansnum = null;
    target.tvProfit = null;
    target.tvTeacher = null;
    target.tvStudent = null;
    target.rv = null;

    // Removing the listeners drops their references to the activity.
    view2131755265.setOnClickListener(null);
    view2131755265 = null;
    view2131755246.setOnClickListener(null);
    view2131755246 = null;
    view2131755289.setOnClickListener(null);
    view2131755289 = null;
    view2131755291.setOnClickListener(null);
    view2131755291 = null;
  }
}
