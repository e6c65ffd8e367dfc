/*
 * Handles the password reset. sendSms validates the phone, starts a resend countdown and asks the
 * push API for a "resetPassword" code. resetPassword checks the form and submits the phone, new
 * password and code to the user API. Results return to the view through its success and failure
 * callbacks. The countdown timer is shared state: it starts on send, stops on a failed send or on
 * destroy, and is queried through isCountDownFinish.
 */
package com.bramerel.ebec.user.reset;

import android.content.Context;
import android.text.TextUtils;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.basic.module.utils.SMSCountDownTimer;
import com.bramerel.basic.module.validator.PhoneValidator;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IPushApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;

public class ResetPasswordPresenterImpl extends BasicPresenterImpl<ResetPasswordContract.View> implements ResetPasswordContract.Presenter {
    private final SMSCountDownTimer mCountDownTimer = new SMSCountDownTimer();

    private PhoneValidator mPhoneValidator = new PhoneValidator();
    private IUserApi mUserApi;
    private IPushApi mPushApi;

    public ResetPasswordPresenterImpl(Context context, ResetPasswordContract.View view) {
        super(context, view);
        mPushApi = ApiFactory.getInstance().getPushApi();
        mUserApi = ApiFactory.getInstance().getUserApi();
    }


    @Override
    public void sendSms() {
        // The raw, untrimmed phone number is validated here, so leading or trailing spaces make it
        // fail.
        if (!isMobileNum(mView.getPhoneNumber())) {
            mView.onSmsFailed("请输入正确的手机号码");
        } else {
            // The countdown starts before the request returns, and the onError path below stops it
            // again.
            startCountDown();
            createObservable(mPushApi.sendSMS("resetPassword", mView.getPhoneNumber(), null))
                    .subscribe(new ApiDefaultObserver<Empty>() {


                        @Override
                        protected void onError(String message) {
                            mView.onSmsFailed(message);
                            stopCountDown();
                        }

                        @Override
                        protected void accept(Empty emptyResponse) {
                            mView.onSmsSuccess();
                        }
                    });
        }

    }

    /**
     * Uses the same rule as registration: exactly 11 digits with a leading 1. For example,
     * "13900000000" passes and "139 0000 0000" fails, and null or empty input gives false.
     */
    public boolean isMobileNum(String mobiles) {
        String telRegex = "[1]\\d{10}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return mobiles.matches(telRegex);
    }

    @Override
    public void resetPassword() {
        final String mobile = mView.getPhoneNumber().trim();
        final String password = mView.getPassword().trim();
        String smsCode = mView.getSmsCode().trim();
        // The trimmed password must be 6 to 15 characters long, so "abc12" (5 characters) or a
        // 16-character password is rejected. This check runs before the phone number check.
        if (password.length() < 6 || password.length() > 15) {
            mView.onResetPasswordFailed("密码长度为6-15位");
        } else if (!isMobileNum(mView.getPhoneNumber())) {
            mView.onSmsFailed("请输入正确的手机号码");
        } else {
            createObservable(mUserApi.resetLoginPassword(mobile, password, smsCode))
                    .subscribe(new ApiDefaultObserver<Empty>() {


                        @Override
                        protected void onError(String message) {
                            mView.onResetPasswordFailed(message);
                        }

                        @Override
                        protected void accept(Empty emptyResponse) {
                            mView.onResetPasswordSuccess();
                        }
                    });
        }
    }

    @Override
    public boolean isCountDownFinish() {
        return mCountDownTimer.isFinish();
    }

    private void startCountDown() {
        mCountDownTimer.start(mView);
    }

    private void stopCountDown() {
        mCountDownTimer.finish();
    }

    /**
     * After the base teardown, the countdown is stopped and both API references are dropped.
     */
    @Override
    public void destroy() {
        super.destroy();
        mCountDownTimer.finish();
        this.mPushApi = null;
        this.mUserApi = null;
    }
}
