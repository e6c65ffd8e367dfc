/*
 * Connects SettingActivity's views and click handlers. The constructor finds each required view
 * under the source view and casts it into the matching target field where there is one. It keeps
 * every clickable view in a field of its own and gives it a debouncing listener that calls the
 * target's handler. unbind() undoes all of this once: it nulls the target fields, removes the
 * listeners and clears its own references.
 */
package com.bramerel.ebec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * Each View field below holds one clickable view, so unbind can remove that view's listener
   * later.
   */
  private View view2131755316;

  private View view2131755306;

  private View view2131755312;

  private View view2131755307;

  private View view2131755308;

  private View view2131755309;

  private View view2131755310;

  private View view2131755311;

  private View view2131755314;

  private View view2131755315;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has the wrong type; the description strings name the field or method in that error.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mLogout' and method 'onLogoutClick'");
    target.mLogout = Utils.castView(view, R.id.btn_logout, "field 'mLogout'", Button.class);
    view2131755316 = view;
    // The anonymous listener captures target. DebouncingOnClickListener ignores a click that
    // arrives before the main thread re-enables clicks, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    // mDevView has no click handler, so no separate view field is kept for it.
    target.mDevView = Utils.findRequiredView(source, R.id.ll_dev, "field 'mDevView'");
    view = Utils.findRequiredView(source, R.id.tv_reset_fund_pwd, "field 'mTvSetFundPwd' and method 'onResetPwdClickListener'");
    target.mTvSetFundPwd = Utils.castView(view, R.id.tv_reset_fund_pwd, "field 'mTvSetFundPwd'", TextView.class);
    view2131755306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPwdClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_responsibility, "field 'tvResponsibility' and method 'onViewClicked'");
    target.tvResponsibility = Utils.castView(view, R.id.tv_responsibility, "field 'tvResponsibility'", TextView.class);
    view2131755312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Views bound only to a method are not stored on the target; only this object keeps them, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_help_center, "method 'onHelpCenterClick'");
    view2131755307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpCenterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_me, "method 'onAboutMeClick'");
    view2131755308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutMeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onClearCacheClick'");
    view2131755309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onFeedbackClick'");
    view2131755310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_update, "method 'onCheckUpdate'");
    view2131755311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version_update, "method 'onVersionUpdateClick'");
    view2131755314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersionUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_info, "method 'onUserInfoClick'");
    view2131755315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind() throws instead of failing on the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any handler or lifecycle code that
    // touches them after unbind would see null.
    target.mLogout = null;
    target.mDevView = null;
    target.mTvSetFundPwd = null;
    target.tvResponsibility = null;

    // Removing each listener breaks the link from the view to the captured target, so the views no
    // longer hold on to the activity.
    view2131755316.setOnClickListener(null);
    view2131755316 = null;
    view2131755306.setOnClickListener(null);
    view2131755306 = null;
    view2131755312.setOnClickListener(null);
    view2131755312 = null;
    view2131755307.setOnClickListener(null);
    view2131755307 = null;
    view2131755308.setOnClickListener(null);
    view2131755308 = null;
    view2131755309.setOnClickListener(null);
    view2131755309 = null;
    view2131755310.setOnClickListener(null);
    view2131755310 = null;
    view2131755311.setOnClickListener(null);
    view2131755311 = null;
    view2131755314.setOnClickListener(null);
    view2131755314 = null;
    view2131755315.setOnClickListener(null);
    view2131755315 = null;
  }
}
