/*
 * Shows the phone and password form and drives sign-in through the injected presenter. A login
 * click locks the inputs, opens a loading dialog and calls login, which reads the fields back
 * through the getters below. The presenter answers with onLoginSuccess or onLoginFailed, and both
 * call dismissLogin to unlock the form. A shared text watcher keeps the login button and the
 * password-clear icon in step with what is typed.
 */
package com.bramerel.ebec.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerel.basic.module.utils.ViewExtCompat;
import com.bramerel.ebec.user.R;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.ui.AppUI;

public class LoginFragment extends BasicFragment implements LoginContract.View {

    @BindView(R.id.et_phone)
    EditText mPhoneText;
    @BindView(R.id.et_password)
    EditText mPasswordText;
    @BindView(R.id.btn_login)
    Button mLoginButton;
    @BindView(R.id.btn_reset_password)
    TextView mResetPasswordButton;
    @BindView(R.id.img_edit_delete)
    ImageView mEditDeleteView;
    @BindView(R.id.cb_eyes)
    CheckBox mEyes;
    @BindView(R.id.et_invitedcode)
    EditText mEtInvitedCode;

    private LoginContract.Presenter mPresenter;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is obtained before the views exist and lives until onDestroy.
        mPresenter = inject(LoginContract.Presenter.class);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_login;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //显示眼睛
        ViewExtCompat.relevancePasswordVisibility(mEyes, mPasswordText);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths are of raw text, while the getters trim; for example an 11-character
                // phone with a 5-character password keeps the button disabled, and typing a sixth
                // password character enables it.
                if (mPhoneText.length() >= 11 && mPasswordText.length() >= 6) {
                    mLoginButton.setEnabled(true);
                } else {
                    mLoginButton.setEnabled(false);
                }
                // The clear icon appears only while the password field has text.
                mEditDeleteView.setVisibility(mPasswordText.length() <= 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mPhoneText.addTextChangedListener(textWatcher);
        // One watcher on both fields, so editing either re-checks both lengths.
        mPasswordText.addTextChangedListener(textWatcher);
        // The invitation field is always hidden, matching getInvitationCode returning null.
        mEtInvitedCode.setVisibility(View.GONE);
    }

    private void showLogin() {
        mLoginButton.setEnabled(false);
        mPhoneText.setEnabled(false);
        mPasswordText.setEnabled(false);

        // Any dismissal of the loading dialog re-enables the form and cancels the pending request
        // through the presenter.
        AppUI.loading(getContext(), getString(R.string.Signing)).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissLogin();
                mPresenter.cancel();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown runs.
        mPresenter.destroy();
        super.onDestroy();
    }

    private void dismissLogin() {
        // The bound fields are set to null by unbind, so this guard skips work when a result
        // arrives after the views are gone.
        if (mLoginButton != null) {
            // Re-enables on a non-empty trimmed password only, a looser rule than the watcher's
            // length check.
            mLoginButton.setEnabled(!TextUtils.isEmpty(getPassword()));
            mPhoneText.setEnabled(true);
            mPasswordText.setEnabled(true);
            AppUI.dismiss();
        }
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        showLogin();
        mPresenter.login();
    }

    @Override
    public String getImei() {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when READ_PHONE_STATE has not been granted, so the presenter may receive a
        // null value.
        return (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) ? tm.getDeviceId() : null;
    }

    @Override
    public String getMobile() {
        return mPhoneText.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPasswordText.getText().toString().trim();
    }

    @Override
    public String getInvitationCode() {
        return null;
    }

    @Override
    public void onLoginSuccess() {
        dismissLogin();
        // The extra defaults to false, so a plain launch goes to the main screen; with justReturn
        // true the caller just gets the result.
        if (!getActivity().getIntent().getBooleanExtra("justReturn", false)) {
            AppRouter.routeToMain(getActivity());
        }
        // RESULT_OK tells the launching activity that sign-in succeeded.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        dismissLogin();
        AppUI.failed(getContext(), msg);
        // Matches the failure text by substring; clearing the field also fires the watcher, which
        // disables the button and hides the clear icon.
        if (msg.contains("密码")) {
            //输错密码，清空密码
            mPasswordText.setText("");
            mPasswordText.requestFocus();
            mLoginButton.setEnabled(false);
        }
        // After 2000 ms the keyboard is reopened on the password field, but only if the fragment
        // is still visible by then.
        mPasswordText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    ViewExtCompat.showSoftInput(getContext(), mPasswordText);
                }
            }
        }, 2000);
    }

    @OnClick(R.id.btn_reset_password)
    public void onResetClick() {
        AppRouter.routeToResetPassword(getActivity());
    }


    /**
     * 清空密码
     */
    @OnClick(R.id.img_edit_delete)
    public void onEditDeleteClick() {
        // Setting empty text runs the watcher, so the button disables and the icon hides.
        mPasswordText.setText("");
    }

}
