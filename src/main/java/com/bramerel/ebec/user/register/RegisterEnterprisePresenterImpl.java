/*
 * Sends the enterprise registration, reading all six values from the view when register is called,
 * and reports back through onRegisterSuccess or onRegisterFailed. createObservable and
 * cancelRequest come from BasicPresenterImpl, and cancel only delegates to cancelRequest.
 */
package com.bramerel.ebec.user.register;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;

/**
 * 企业注册：提交法人信息和营业执照
 */
public class RegisterEnterprisePresenterImpl extends BasicPresenterImpl<RegisterEnterpriseContract.View> implements RegisterEnterpriseContract.Presenter {

    private IUserApi mUserApi;

    public RegisterEnterprisePresenterImpl(Context context, RegisterEnterpriseContract.View view) {
        super(context, view);
        mUserApi = ApiFactory.getInstance().getUserApi();
    }

    @Override
    public void register() {
        // Nothing is checked here; whatever the view returns is sent as it is.
        createObservable(mUserApi.enterpriseRegister(mView.getMobile(), mView.getPassword(), mView.getSmsCode(),
                mView.getLegalPersonName(), mView.getLegalPersonCertNo(), mView.getBizLicencePicture()))
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void accept(Empty empty) {
                        // The view decides what follows a success, e.g. a status screen.
                        mView.onRegisterSuccess();
                    }

                    @Override
                    protected void onError(String message) {
                        mView.onRegisterFailed(message);
                    }
                });
    }

    @Override
    public void cancel() {
        cancelRequest();
    }
}
