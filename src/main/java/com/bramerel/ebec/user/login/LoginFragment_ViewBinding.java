/*
 * Attaches LoginFragment's annotated fields to views found under the given source view and wires
 * three click listeners to onLoginClick, onResetClick and onEditDeleteClick. Each clickable view
 * is also stored in its own field so unbind can detach the listener later. unbind clears every
 * fragment field and listener and may be called only once.
 */
package com.bramerel.ebec.user.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.user.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Each of these three fields holds a clickable view until unbind.
   */
  private View view2131689734;

  private View view2131689801;

  private View view2131689798;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneText'", EditText.class);
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordText'", EditText.class);
    // The view is fetched once and then cast, because it serves both as a field and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginButton' and method 'onLoginClick'");
    target.mLoginButton = Utils.castView(view, R.id.btn_login, "field 'mLoginButton'", Button.class);
    view2131689734 = view;
    // The debouncing listener forwards a click to the fragment method named in the annotation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'mResetPasswordButton' and method 'onResetClick'");
    target.mResetPasswordButton = Utils.castView(view, R.id.btn_reset_password, "field 'mResetPasswordButton'", TextView.class);
    view2131689801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edit_delete, "field 'mEditDeleteView' and method 'onEditDeleteClick'");
    target.mEditDeleteView = Utils.castView(view, R.id.img_edit_delete, "field 'mEditDeleteView'", ImageView.class);
    view2131689798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditDeleteClick();
      }
    });
    // These two views take no clicks, so they are only looked up and typed.
    target.mEyes = Utils.findRequiredViewAsType(source, R.id.cb_eyes, "field 'mEyes'", CheckBox.class);
    target.mEtInvitedCode = Utils.findRequiredViewAsType(source, R.id.et_invitedcode, "field 'mEtInvitedCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails fast.
    this.target = null;

    target.mPhoneText = null;
    target.mPasswordText = null;
    target.mLoginButton = null;
    target.mResetPasswordButton = null;
    target.mEditDeleteView = null;
    target.mEyes = null;
    target.mEtInvitedCode = null;

    // Removing listeners stops these views from calling into the fragment after unbinding.
    view2131689734.setOnClickListener(null);
    view2131689734 = null;
    view2131689801.setOnClickListener(null);
    view2131689801 = null;
    view2131689798.setOnClickListener(null);
    view2131689798 = null;
  }
}
