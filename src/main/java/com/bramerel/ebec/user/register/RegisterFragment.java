/*
 * Runs personal registration, and with type 1 the first step of enterprise registration. The type
 * from newInstance is read in onCreate. In onViewCreated, type 1 relabels the button, swaps the
 * contract text and hides the mOrgNoText row, and a shared watcher enables register when phone,
 * password and SMS code are long enough. Register shows a loading dialog whose dismissal cancels
 * the presenter's request. Success posts a LoginEvent and then either finishes the activity or,
 * for type 1, routes to the enterprise step with the mobile, SMS code and password.
 */
package com.bramerel.ebec.user.register;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.bramerel.ebec.user.BuildConfig;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.ui.AppUI;
import com.blankj.utilcode.utils.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends BasicFragment implements RegisterContract.View {


    @BindView(R2.id.img_delete)
    ImageView mEditDeleteView;

    @BindView(R2.id.et_password)
    EditText mPasswordText;

    @BindView(R2.id.et_phone)
    EditText mPhoneText;

    @BindView(R2.id.et_smscode)
    EditText mSmsCodeText;

    @BindView(R2.id.btn_register)
    Button mRegisterButton;

    @BindView(R2.id.cb_eye)
    CheckBox mEyes;

    @BindView(R2.id.tv_sms)
    TextView mSendSMSView;

    @BindView(R2.id.et_org)
    EditText mOrgNoText;
    @BindView(R2.id.tv_cont)
    TextView mContractView;


    private TextWatcher mTextWatcher;
    private RegisterContract.Presenter mPresenter;
    /**
     * 0 is personal mode, and only the value 1 changes the screen.
     */
    private int mType;

    @BindView(R2.id.layout_invited_code)
    View mLayoutInvitedCode;

    /**
     * The type travels in the arguments bundle, so the fragment still has it after the system
     * re-creates it.
     */
    public static RegisterFragment newInstance(int type){
        Bundle args = new Bundle();
        args.putInt("type", type);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.fm_register_personal;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = inject(RegisterContract.Presenter.class);
        // A missing "type" entry reads as 0.
        mType = getArguments().getInt("type", 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewExtCompat.relevancePasswordVisibility(mEyes, mPasswordText);
        if(mType == 1) {
            mRegisterButton.setText(R.string.next_step);
            mContractView.setText(R.string.contract_enterprise_tips);
            ((View)mOrgNoText.getParent()).setVisibility(View.GONE);
        }
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, an 11-digit phone, a 6-character password and a 4-digit code enable
                // register, and a 3-digit code disables it. mOrgNoText only triggers this check
                // and is not part of the rule.
                if (mPhoneText.length() >= 11 && mPasswordText.length()>=6 && mSmsCodeText.length() >= 4 ) {
                    mRegisterButton.setEnabled(true);
                } else {
                    mRegisterButton.setEnabled(false);
                }
                // The clear icon shows only while the phone field has text.
                mEditDeleteView.setVisibility(mPhoneText.length() <= 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        TextViewCompat.registerFormListener(mTextWatcher, mPhoneText, mPasswordText, mSmsCodeText, mOrgNoText);
    }

    @Override
    public void onDestroyView() {
        // The watcher is detached before super, while the bound fields still point at the views.
        TextViewCompat.unregisterFormListener(mTextWatcher, mPhoneText, mPasswordText, mSmsCodeText, mOrgNoText);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is released together with the fragment.
        mPresenter.destroy();
        super.onDestroy();

    }

    private void showLoading(){
        // Phone and password are locked during the request, while the SMS code and mOrgNoText stay
        // editable.
        mRegisterButton.setEnabled(false);
        mPhoneText.setEnabled(false);
        mPasswordText.setEnabled(false);
        AppUI.loading(getContext(),getString(R.string.register_loading))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissLoading();
                        mPresenter.cancel();
                    }
                });
    }

    private void dismissLoading(){
        // The null check skips restoring when the bound views are not available.
        if(mRegisterButton != null) {
            // The button comes back whenever the password is non-empty, without the length rule
            // the watcher applies.
            mRegisterButton.setEnabled(!TextUtils.isEmpty(getPassword()));
            mPhoneText.setEnabled(true);
            mPasswordText.setEnabled(true);
            AppUI.dismiss();
        }
    }


    @OnClick(R2.id.btn_register)
    public void onRegClick() {
        showLoading();
        mPresenter.register();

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
    public String getSmsCode() {
        return mSmsCodeText.getText().toString();
    }

    @Override
    public String getInvitationCode() {
        // The value is a build-time constant, not anything the user typed.
        return BuildConfig.INVITEDCODE;
    }

    @Override
    public String getImei() {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // This returns null unless READ_PHONE_STATE is already granted, and it never asks for the
        // permission here.
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) ? tm.getDeviceId() : null;
    }

    @Override
    public String getInviteCode() {
        return mOrgNoText.getText().toString();
    }

    @Override
    public void onRegisterSuccess() {
        // The event is posted before either success branch runs.
        EventBus.getDefault().post(new LoginEvent(true, true));
        dismissLoading();
        // Type 1 keeps this activity open and passes the credentials on to the enterprise screen.
        if(mType==1 ) AppRouter.routeToRegisterEnterprise(getActivity(),getMobile(), getSmsCode(),getPassword());
        else {
            AppUI.success(getContext(), "注册成功！");
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onRegisterFailed(String msg) {
        dismissLoading();
        AppUI.success(getContext(), msg);
    }

    @Override
    public int getType() {
        return mType;
    }

    @OnClick(R2.id.img_delete)
    public void onEditDeleteClick() {
        mPhoneText.setText("");
    }

    @OnClick(R2.id.tv_sms)
    public void onSendSmsClick() {
        // The SMS button stays disabled until the send fails or the countdown finishes.
        mSendSMSView.setEnabled(false);
        mPresenter.sendSMS();
    }

    @Override
    public void onSmsSuccess() {
        AppUI.success(getContext(),getString(R.string.send_sms_success));
    }

    @Override
    public void onSmsFailed(String msg) {
        mSendSMSView.setEnabled(true);
        AppUI.failed(getContext(),msg);
    }

    @Override
    public void onSmsCountDown(int second, String cntString) {
        // The presenter's formatted text is shown as given, and the second count is not used here.
        mSendSMSView.setText(cntString);
    }

    @Override
    public void onSmsCountDownFinish() {
        mSendSMSView.setEnabled(true);
        mSendSMSView.setText(R.string.send_sms);
    }

    @OnClick(R2.id.tv_cont)
    public void onContractClick() {
        AppRouter.routeToWeb(getContext(),"","https://app.example/cbclient/lhProtocol.html");
    }

    @OnClick(R2.id.img_scan)
    public void onScanClick(){
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits whether the camera permission was granted.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if(granted){
                            ZXingLibrary.initDisplayOpinion(getContext().getApplicationContext());
                            Intent intent = new Intent(getContext(), CaptureActivity.class);
                            // 10234 is the request code that RegisterActivity.onActivityResultOK
                            // leaves out of its base handling.
                            startActivityForResult(intent, 10234);
                        }else{
                            AppUI.failed(getContext(),"相机授权失败");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10234 && data!=null && data.getExtras()!=null){
            Bundle bundle = data.getExtras();
            // result_type 1 carries the scanned text in result_string, 2 means decoding failed,
            // and any other value is ignored. An empty scan result leaves the existing text in
            // place.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                LogUtils.i("扫描结果:" + result);
                if (!TextUtils.isEmpty(result)) {
                    mOrgNoText.setText(result);
                }
            } else if (bundle.getInt("result_type") == 2) {
                // The decode failure is shown with the success-style toast.
                AppUI.success(getContext(), "解析二维码失败");
            }

        }

    }
}
