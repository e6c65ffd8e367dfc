/*
 * Binds the activity's view fields from a layout root and attaches debounced click handlers for
 * the password toggle, the get-code view and the commit button; unbind reverses both steps. The
 * one-argument constructor uses the window's decor view as the root, so the content view must
 * already be set. Every lookup is required, so a missing view id fails the binding instead of
 * leaving a field null.
 */
package com.bramerel.pay.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.pay.R;

public class SetFundPwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private SetFundPwdActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View isShowPwdView;
  private View onCheckCodeView;
  private View commitView;

  @UiThread
  public SetFundPwdActivity_ViewBinding(SetFundPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetFundPwdActivity_ViewBinding(final SetFundPwdActivity target, View source) {
    this.target = target;

    target.mTvtitle = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'mTvtitle'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mEtCheckcode = Utils.findRequiredViewAsType(source, R.id.et_checkcode, "field 'mEtCheckcode'", EditText.class);
    target.mEtSetPwd = Utils.findRequiredViewAsType(source, R.id.et_set_pwd, "field 'mEtSetPwd'", EditText.class);
    // One lookup serves both the field and the click method; the description names both for the
    // error raised if the view is absent.
    View view = Utils.findRequiredView(source, R.id.tv_isshow, "field 'mTvIsshow' and method 'isShowPwd'");
    target.mTvIsshow = Utils.castView(view, R.id.tv_isshow, "field 'mTvIsshow'", TextView.class);
    isShowPwdView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isShowPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_checkcode, "field 'mTvGetCheckcode' and method 'onCheckCodeClickListener'");
    target.mTvGetCheckcode = Utils.castView(view, R.id.tv_get_checkcode, "field 'mTvGetCheckcode'", TextView.class);
    onCheckCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckCodeClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commit'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetFundPwdActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvtitle = null;
    target.mTvPhone = null;
    target.mEtCheckcode = null;
    target.mEtSetPwd = null;
    target.mTvIsshow = null;
    target.mTvGetCheckcode = null;
    target.mBtnCommit = null;
    target.mTvSubTitle = null;

    // Listeners are removed because each one holds the activity, so a view outliving the binding
    // would keep it reachable.
    isShowPwdView.setOnClickListener(null);
    isShowPwdView = null;
    onCheckCodeView.setOnClickListener(null);
    onCheckCodeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
