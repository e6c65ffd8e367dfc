/*
 * Screen where the user sets or resets a six-digit numeric fund password after entering an SMS
 * code sent to the session user's phone. The intent extra "type" fixes the mode in initView. That
 * mode then drives the prompt text, the subtitle, the toolbar title, which presenter call commit
 * makes and what onSuccess does. The presenter comes from inject and is returned by
 * getBasicPresenter. It is served through the SetFundPwdView callbacks for inputs, loading, SMS
 * results and success or failure. One SMSCountDownTimer gates code requests and is cancelled in
 * onDestroy.
 */
package com.bramerel.pay.password;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.basic.module.utils.SMSCountDownTimer;
import com.bramerel.crossboarder.R;
import com.bramerel.model.UserInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.pay.recharge.SimpleTextWatcher;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.Toolbar;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;

@Route(path = "/payment/password")
public class SetFundPwdActivity extends BasicActivity implements SetFundPwdContract.SetFundPwdView {

    @BindView(android.R.id.title)
    TextView mTvtitle;
    @BindView(com.bramerel.pay.R.id.iv_xiaoxi)
    TextView mTvPhone;
    @BindView(R.id.et_recharge_count)
    EditText mEtCheckcode;
    @BindView(R.id.tv_hint)
    EditText mEtSetPwd;
    @BindView(R.id.pay_recycler_view)
    TextView mTvIsshow;
    @BindView(R.id.et_recharge_notice)
    TextView mTvGetCheckcode;
    @BindView(R.id.tv_btn_recharge)
    TextView mBtnCommit;
    @BindView(R.id.recycler_view)
    TextView mTvSubTitle;

    private SetFundPwdContract.Presenter mPresenter;
    /**
     * Mode from the "type" extra, TYPE_SET when the extra is missing; a value matching neither
     * constant makes commit call nothing and onSuccess only finish.
     */
    private int mType;
    private SMSCountDownTimer mSMSCountDownTimer = new SMSCountDownTimer();

    public static final int TYPE_SET = 0;
    public static final int TYPE_RESET = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.pay.R.layout.activity_set_fund_pwd);
        ButterKnife.bind(this);
        setNavigationIcon(com.bramerel.pay.R.drawable.ic_closed);

        mPresenter = inject(SetFundPwdContract.Presenter.class);

        initView();
    }

    private void initView() {
        mType = getIntent().getIntExtra("type", 0);
        UserInfo userInfo = SessionManager.getDefault().getUser();
        // With no session user nothing below runs: no watchers are attached, so the commit button
        // and labels keep their layout state.
        if (userInfo != null) {
            TextWatcher watcher = new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // One watcher is shared by both fields so an edit in either re-checks the
                    // pair: commit is enabled only for exactly 6 password characters plus a
                    // non-empty code, e.g. 5 digits with code 1234 stays disabled and a sixth
                    // digit enables it.
                    mBtnCommit.setEnabled(mEtSetPwd.getEditableText().length() == 6
                            && !TextUtils.isEmpty(mEtCheckcode.getEditableText().toString()));
                }
            };
            mEtSetPwd.addTextChangedListener(watcher);
            mEtCheckcode.addTextChangedListener(watcher);
            // Starts with digits hidden; isShowPwd compares the input type against plain
            // TYPE_CLASS_NUMBER to decide which way to toggle.
            mEtSetPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            String phone = Rx.blockingPhone(userInfo.getMobile());
            if (mType == TYPE_SET) {
                mTvPhone.setText(String.format(getString(com.bramerel.pay.R.string.send_phone_checkcode), phone));
                mTvSubTitle.setVisibility(View.VISIBLE);
            } else if (mType == TYPE_RESET) {
                mTvPhone.setText(String.format(getString(com.bramerel.pay.R.string.send_reset_phone_checkcode), phone));
                mTvSubTitle.setVisibility(View.INVISIBLE);
            }
            // This line sets the final subtitle visibility, VISIBLE for TYPE_SET and GONE for
            // every other type, replacing the value chosen in the branches above.
            mTvSubTitle.setVisibility(mType == TYPE_SET ? View.VISIBLE : View.GONE);
            mTvGetCheckcode.setText("获取验证码");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Toolbar toolbar = (Toolbar) mToolbar;
        // Posted to the toolbar so the title is set on a later pass of the UI thread, after the
        // window is attached; mType is already set by onCreate by then.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (mType == TYPE_SET)
                    toolbar.setTitle(getString(com.bramerel.pay.R.string.set_fund_pwd));
                else if (mType == TYPE_RESET)
                    toolbar.setTitle(getString(com.bramerel.pay.R.string.reset_fund_pwd));
            }
        });
    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @OnClick(com.bramerel.pay.R.id.btn_commit)
    public void commit() {
        if (mType == TYPE_SET)
            mPresenter.setFundPassword();
        if (mType == TYPE_RESET)
            mPresenter.resetFundPassword();
    }

    @OnClick(com.bramerel.pay.R.id.tv_isshow)
    public void isShowPwd() {
        int resId;
        // Only the exact plain-number type counts as shown; the initial number-plus-password type
        // switches to plain digits with the open-eye icon, so the first tap reveals the password
        // and the next hides it again.
        if (mEtSetPwd.getInputType() == InputType.TYPE_CLASS_NUMBER) {
            mEtSetPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            resId = com.bramerel.pay.R.drawable.ic_eyes_closed;
        } else {
            mEtSetPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            resId = com.bramerel.pay.R.drawable.ic_eyes_open;
        }
        mTvIsshow.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    @OnClick(com.bramerel.pay.R.id.tv_get_checkcode)
    public void onCheckCodeClickListener() {
        // While the countdown runs taps do nothing, so one code request is made per countdown; the
        // activity itself is handed to the timer in start.
        if (mSMSCountDownTimer.isFinish()) {
            mPresenter.getCheckCode();
            mSMSCountDownTimer.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mSMSCountDownTimer != null)
            mSMSCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public String getPhoneNum() {
        // Reads the session user at call time; these contract getters return the current field
        // contents whenever they are asked.
        UserInfo user = SessionManager.getDefault().getUser();
        return user.getMobile();
    }

    @Override
    public String getCheckCodeType() {
        return "fundPassword";
    }

    @Override
    public String getPassword() {
        return mEtSetPwd.getEditableText().toString();
    }

    @Override
    public String getCheckCode() {
        return mEtCheckcode.getEditableText().toString();
    }

    @Override
    public void onSuccess() {
        if (mType == TYPE_SET) {
            toast(getString(com.bramerel.pay.R.string.set_pwd_success));
            // Only TYPE_SET reports result code 1001 to the caller; both modes then close the
            // screen.
            setResult(1001);
        }
        if (mType == TYPE_RESET)
            toast(getString(com.bramerel.pay.R.string.reset_pwd_success));
        finish();
    }

    @Override
    public void onFailed(String msg) {
        toast(msg);
    }

    @Override
    public void showLoading() {
        AppUI.loading(this, "操作中");
    }

    @Override
    public void hideLoading() {
        AppUI.dismiss();
    }

    @Override
    public void stopCountDown() {
        // Ends the countdown early and restores the get-code label through onSmsCountDownFinish.
        if (mSMSCountDownTimer != null) {
            mSMSCountDownTimer.finish();
            onSmsCountDownFinish();
        }
    }

    @Override
    public void onSmsSuccess() {
        AppUI.success(getContext(), "短信验证码发送成功");
    }

    @Override
    public void onSmsFailed(String errmsg) {
        AppUI.failed(getContext(), errmsg);
    }

    @Override
    public void onSmsCountDown(int second, String text) {
        // Replaces the get-code label with the countdown text it is given.
        mTvGetCheckcode.setText(text);
    }

    @Override
    public void onSmsCountDownFinish() {
        // Restores the reload label and cancels the timer; stopCountDown also ends here.
        mTvGetCheckcode.setText(com.bramerel.pay.R.string.reload_checkcode);
        mSMSCountDownTimer.cancel();
    }
}
