/*
 * Drives the fund-password screen. getCheckCode asks the push API to text a code to the view's
 * phone number, and setFundPassword and resetFundPassword send the view's password and code to the
 * user API through one shared submit path. Each request is wrapped by createObservable and
 * answered through ApiDefaultObserver callbacks that report back to the view. Each callback checks
 * mView first, since it may be null by the time the answer arrives. The view must already hold the
 * phone number, code type, password and code when these methods are called.
 */
package com.bramerel.pay.password;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IPushApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

/**
 * Sends the SMS code to the user's phone, and sets or resets the fund password with it.
 */
public class SetFundPwdPresenterImpl extends BasicPresenterImpl<SetFundPwdContract.SetFundPwdView>
        implements SetFundPwdContract.Presenter {

    private IUserApi mUserApi = ApiFactory.getInstance().getUserApi();
    private IPushApi mPushApi = ApiFactory.getInstance().getPushApi();

    public SetFundPwdPresenterImpl(Context context, SetFundPwdContract.SetFundPwdView view) {
        super(context, view);
    }

    @Override
    public void getCheckCode() {
        // The purpose of the code comes from the view's getCheckCodeType, and the last argument is
        // passed as null.
        createObservable(mPushApi.sendSMS(mView.getCheckCodeType(), mView.getPhoneNum(), null))
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            // The countdown started with the request; a failed send ends it.
                            mView.stopCountDown();
                            mView.onSmsFailed(message);
                        }
                    }

                    @Override
                    protected void accept(Empty empty) {
                        if (mView != null) {
                            mView.onSmsSuccess();
                        }
                    }
                });
    }

    @Override
    public void setFundPassword() {
        // The password and code are read from the view at call time and go to the API exactly as
        // the view returns them.
        submit(mUserApi.setFundPassword(mView.getPassword(), mView.getCheckCode()));
    }

    @Override
    public void resetFundPassword() {
        submit(mUserApi.resetFundPassword(mView.getPassword(), mView.getCheckCode()));
    }

    /**
     * Shared by set and reset. It shows loading before the request starts, and doFinally hides it
     * when the stream ends in success or error, or is disposed, so the spinner goes away on either
     * outcome.
     */
    private void submit(Observable<Empty> request) {
        mView.showLoading();
        createObservable(request)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                })
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.onFailed(message);
                        }
                    }

                    @Override
                    protected void accept(Empty empty) {
                        if (mView != null) {
                            mView.onSuccess();
                        }
                    }
                });
    }
}
