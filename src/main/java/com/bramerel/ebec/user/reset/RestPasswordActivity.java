/*
 * Shows the reset-password form and acts as the view for its presenter. The presenter reads field
 * values on demand, and its callbacks update the loading dialog, the toasts and the buttons. One
 * text watcher enables the reset button only when the phone, password and code fields are all long
 * enough, and it shows the clear-phone icon while the phone field has text. Each button is
 * disabled when its request starts and re-enabled by the matching callback, so every request path
 * must end in one of those callbacks.
 */
package com.bramerel.ebec.user.reset;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.basic.module.utils.ViewExtCompat;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.ebec.user.register.TextViewCompat;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.ui.AppUI;

/**
 * The route path lets the router open this screen by path, without a direct reference to the
 * class.
 */
@Route(path = "/user/reset/password")
public class RestPasswordActivity extends BasicActivity implements ResetPasswordContract.View {

    @BindView(R2.id.et_phone)
    EditText mPhoneText;
    @BindView(R2.id.et_password)
    EditText mPasswordText;
    @BindView(R2.id.img_edit_delete)
    ImageView mEditDeleteView;
    @BindView(R2.id.btn_reset)
    Button mResetButton;
    @BindView(R2.id.cb_eyes)
    CheckBox mEyes;
    @BindView(R2.id.btn_send_sms)
    TextView mSendSMSView;
    @BindView(R2.id.et_sms_code)
    EditText mSmsCodeText;

    private ResetPasswordContract.Presenter mPresenter;
    private TextWatcher mTextWatcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mPresenter = inject(ResetPasswordContract.Presenter.class);
        // Ties the eye checkbox to whether the password field shows its text.
        ViewExtCompat.relevancePasswordVisibility(mEyes, mPasswordText);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The minimums are 11, 6 and 4 characters. For example, an 11-digit phone, a
                // 5-character password and a 4-digit code keep the button disabled.
                if (mPhoneText.length() >= 11 && mPasswordText.length() >= 6 && mSmsCodeText.length() >= 4) {
                    mResetButton.setEnabled(true);
                } else {
                    mResetButton.setEnabled(false);
                }

                // The clear icon is hidden as soon as the phone field is empty, including after
                // onEditDeleteClick clears it.
                mEditDeleteView.setVisibility(mPhoneText.length() <= 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The same watcher is registered on all three fields, so an edit to any one of them
        // re-checks the whole form.
        TextViewCompat.registerFormListener(mTextWatcher, mPhoneText, mPasswordText,mSmsCodeText);
    }

    @Override
    protected void onDestroy() {
        // The watcher is removed before super.onDestroy, while the field references are still set.
        TextViewCompat.unregisterFormListener(mTextWatcher, mPhoneText, mPasswordText,mSmsCodeText);
        super.onDestroy();
    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @OnClick(R2.id.btn_reset)
    public void onResetClick() {
        // The button stays disabled until onResetPasswordFailed or onResetPasswordSuccess
        // re-enables it, which blocks duplicate submits.
        AppUI.loading(this, "正在重置密码..");
        mResetButton.setEnabled(false);
        mPresenter.resetPassword();
    }

    @OnClick(R2.id.img_edit_delete)
    public void onEditDeleteClick() {
        mPhoneText.setText("");
    }

    @OnClick(R2.id.btn_send_sms)
    public void onSendSmsClick() {
        // Re-enabled by onSmsFailed or onSmsCountDownFinish; a successful send leaves it disabled
        // while the countdown text runs.
        mSendSMSView.setEnabled(false);
        mPresenter.sendSms();
    }


    @Override
    public String getPhoneNumber() {
        return mPhoneText.getText().toString();
    }

    @Override
    public void onResetPasswordFailed(String message) {
        AppUI.dismiss();
        AppUI.failed(this, message);
        mResetButton.setEnabled(true);
    }

    @Override
    public void onResetPasswordSuccess() {
        mResetButton.setEnabled(true);
        AppUI.dismiss();
        AppUI.success(this, "重置密码成功");
        // On success, the login screen is opened and this activity is closed.
        AppRouter.routeToLogin(this);
        finish();
    }

    @Override
    public String getPassword() {
        return mPasswordText.getText().toString();
    }

    @Override
    public String getSmsCode() {
        return mSmsCodeText.getText().toString();
    }

    @Override
    public void onSmsSuccess() {
        AppUI.dismiss();
        AppUI.success(this, getString(R.string.send_sms_success));
    }

    @Override
    public void onSmsFailed(String msg) {
        AppUI.dismiss();
        AppUI.failed(this, msg);
        mSendSMSView.setEnabled(true);
        // Restores the label that the countdown text replaced.
        mSendSMSView.setText(R.string.send_sms);
    }

    @Override
    public void onSmsCountDown(int second, String cd) {
        // cd is the text shown on the send button during the countdown.
        mSendSMSView.setText(cd);
    }

    @Override
    public void onSmsCountDownFinish() {
        mSendSMSView.setEnabled(true);
        mSendSMSView.setText(R.string.send_sms);
    }
}
