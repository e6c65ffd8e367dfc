/*
 * Validates the form values read from the view, then sends them to the user API's signIn wrapped
 * by createObservable. Checks run in order: empty phone, empty password, phone format; only the
 * first failure is reported. On success the user is stored in the session, the view is told, and a
 * LoginEvent is posted; cancel drops the pending request.
 */
package com.bramerel.ebec.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.basic.module.validator.PhoneValidator;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.sdk.ApiDefaultObserver;
import com.blankj.utilcode.utils.LogUtils;
import com.rae.swift.session.SessionManager;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenterImpl extends BasicPresenterImpl<LoginContract.View>
        implements LoginContract.Presenter {

    private PhoneValidator mPhoneValidator = new PhoneValidator();
    /**
     * Taken from the shared factory when the presenter is built.
     */
    IUserApi mUserApi = ApiFactory.getInstance().getUserApi();

    public LoginPresenterImpl(Context context, LoginContract.View view) {
        super(context, view);
    }

    @Override
    public void login() {
        String phone = mView.getMobile();
        String password = mView.getPassword();
        String invitCode = mView.getInvitationCode();
        String imei = mView.getImei();
        // With both fields empty, only the phone message is sent, since the branches stop at the
        // first match.
        if (TextUtils.isEmpty(phone)) {
            mView.onLoginFailed("请输入手机号码");
        } else if (TextUtils.isEmpty(password)) {
            mView.onLoginFailed("请输入密码");
        } else if (!isMobileNum(phone)) {
            mView.onLoginFailed("请输入正确的手机号码");
        } else {
            performLogin(phone, password, invitCode, imei);
        }
    }

    public boolean isMobileNum(String mobiles) {
        //"[1]"代表第1位为数字1，"\\d{10}"代表后面是0～9的数字，有10位。
        String telRegex = "[1]\\d{10}";
        // Empty input returns false before matching; matches() needs the whole string to fit, so
        // "10000000000" passes while "100000000001" (twelve digits) fails.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    @Override
    public void cancel() {
        cancelRequest();
    }

    protected void performLogin(String mobile, String password, String invitationCode, String imei) {
        createObservable(mUserApi.signIn(mobile, password, invitationCode, imei)).subscribe(
                new ApiDefaultObserver<UserInfo>() {
                    @Override
                    protected void onError(String msg) {
                        // The server's message goes to the view unchanged, where a password
                        // mention clears that field.
                        mView.onLoginFailed(msg);
                    }

                    @Override
                    protected void accept(UserInfo userInfo) {
                        // The session is saved before notifying the view, because the view
                        // finishes the activity on success.
                        SessionManager.getDefault().setUser(userInfo);
                        LogUtils.i("api","登录信息：token已保存");
                        mView.onLoginSuccess();
                        LoginEvent le = new LoginEvent();
                        le.setLogin(true);
                        // The event goes out after the view has been told, so subscribers learn of
                        // the login last.
                        EventBus.getDefault().post(le);
                    }

                }
        );
    }
}
