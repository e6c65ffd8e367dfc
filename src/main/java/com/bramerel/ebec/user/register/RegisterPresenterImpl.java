/*
 * Drives registration and the SMS code for the register screen. It reads the form from the view,
 * validates it, and sends requests through the user and push APIs. Each outcome is reported back
 * through the view's success or failure callbacks. The view's type selects between a full
 * registration, which registers, then signs in and stores the user in the session, and a check of
 * the SMS code alone. One SMSCountDownTimer is shared by sendSMS, isInCountdown and destroy, so
 * the resend countdown persists across calls until it ends or the presenter is destroyed.
 */
package com.bramerel.ebec.user.register;

import android.content.Context;
import android.text.TextUtils;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.basic.module.utils.SMSCountDownTimer;
import com.bramerel.basic.module.validator.PhoneValidator;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IPushApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.ebec.user.BuildConfig;
import com.bramerel.model.UserInfo;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.rae.swift.session.SessionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 注册逻辑处理
 */

public class RegisterPresenterImpl extends BasicPresenterImpl<RegisterContract.View> implements RegisterContract.Presenter {
    /**
     * Holds the same view object the base class keeps in mView; the code below uses both names for
     * it.
     */
    private RegisterContract.View mRegisterView;
    /**
     * Started when an SMS is requested, and stopped on a failed send or on destroy.
     */
    private final SMSCountDownTimer mSMSCountDownTimer = new SMSCountDownTimer();

    private PhoneValidator mPhoneValidator = new PhoneValidator();
    private IUserApi mUserApi;
    private IPushApi mPushApi;

    public RegisterPresenterImpl(Context context, RegisterContract.View view) {
        super(context, view);
        this.mRegisterView = view;
        mPushApi = ApiFactory.getInstance().getPushApi();
        mUserApi = ApiFactory.getInstance().getUserApi();
    }

    @Override
    public void destroy() {
        // The countdown is stopped here because, in the shown code, only this method and a failed
        // send end it.
        mSMSCountDownTimer.finish();
        super.destroy();
    }

    @Override
    public void register() {

        final String mobile = mView.getMobile();
        final String password = mView.getPassword();
        final String smsCode = mRegisterView.getSmsCode();
        final String imei = mView.getImei();
        // A missing invite code is sent as "0".
        final String inviteCode = mView.getInviteCode() != null ? mView.getInviteCode() : "0";
        int type = mView.getType();
        // The checks run in this order: password, mobile presence, mobile format. An entirely
        // empty form therefore reports the missing password first, and the SMS code is not checked
        // at all here.
        if (TextUtils.isEmpty(password)) {
            mRegisterView.onRegisterFailed("请输入密码");
        } else if (TextUtils.isEmpty(mobile)) {
            mRegisterView.onRegisterFailed("请输入手机号码");
        } else if (!isMobileNum(mobile)) {
            mView.onRegisterFailed("请输入正确的手机号码");
        } else if (type == 0) {
            performRegister(mobile, password, smsCode, imei, inviteCode);
        } else if (type == 1) {
            createObservable(mPushApi.checkSMSCode(mobile, smsCode))
                    .subscribe(new ApiDefaultObserver<Empty>() {
                        protected void accept(Empty empty) {
                            mView.onRegisterSuccess();
                        }

                        protected void onError(String error) {
                            mView.onRegisterFailed(error);
                        }
                    });
        } else {
            mView.onRegisterFailed("未知类型！");
        }

    }

    /**
     * Accepts exactly 11 digits beginning with 1, because matches requires the whole string to
     * fit. For example, "13800000000" passes, while "1380000000" (10 digits) and "23800000000"
     * fail. Null or empty input returns false before the regex runs.
     */
    public boolean isMobileNum(String mobiles) {
        String telRegex = "[1]\\d{10}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return mobiles.matches(telRegex);
    }

    private void performRegister(final String mobile, final String password, final String smsCode, final String imei, final String inviteCode) {
        // The channel argument is the fixed value "tencent". The invitation code comes from
        // getInvitationCode, which is separate from the inviteCode argument.
        Observable<Empty> observable = createObservable(mUserApi.register(mobile, password, mView.getInvitationCode(), smsCode, "tencent", imei, inviteCode));
        // sign in right after a successful registration
        observable.flatMap(new Function<Empty, ObservableSource<UserInfo>>() {
            @Override
            public ObservableSource<UserInfo> apply(@NonNull Empty empty) throws Exception {
                return createObservable(mUserApi.signIn(mobile, password, mView.getInvitationCode(), mView.getImei()));
            }
        }).subscribe(new ApiDefaultObserver<UserInfo>() {
            @Override
            protected void accept(UserInfo userInfo) {
                // The signed-in user is stored in the default session before the view hears of the
                // success.
                SessionManager.getDefault().setUser(userInfo);
                mView.onRegisterSuccess();
            }

            @Override
            protected void onError(String message) {
                mView.onRegisterFailed(message);
            }
        });
    }

    @Override
    public void sendSMS() {
        String mobile = mView.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            mRegisterView.onSmsFailed("请输入手机号码");
        } else if (!isMobileNum(mobile)) {
            mView.onSmsFailed("请输入正确的手机号码");
        } else {
            // The countdown starts as soon as the request is sent, not when it succeeds.
            mSMSCountDownTimer.start(mRegisterView);
            createObservable(mPushApi.sendSMS("register", mobile, BuildConfig.INVITEDCODE))
                    .subscribe(new ApiDefaultObserver<Empty>() {
                        @Override
                        protected void accept(Empty emptyResponse) {
                            mView.onSmsSuccess();
                        }

                        @Override
                        protected void onError(String message) {
                            // On a failed send, the countdown is stopped and its onFinish hook is
                            // run directly, and only then is the failure reported.
                            mSMSCountDownTimer.finish();
                            mSMSCountDownTimer.onFinish();
                            mView.onSmsFailed(message);
                        }
                    });
        }


    }

    @Override
    public boolean isInCountdown() {
        // True while a started countdown has not yet finished.
        return !mSMSCountDownTimer.isFinish();
    }

    @Override
    public void cancel() {
        // Delegates to the base class's request cancellation; the countdown timer is left running.
        cancelRequest();
    }
}
