/*
 * Splits login into a presenter that starts or cancels a sign-in and a view that supplies form
 * values and receives the outcome.
 */
package com.bramerel.ebec.user.login;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;

public interface LoginContract {

    interface Presenter extends IPresenter {
        void login();

        void cancel();
    }

    interface View extends IPresenterView {
        String getMobile();

        String getPassword();

        String getInvitationCode();

        String getImei();

        void onLoginSuccess();

        void onLoginFailed(String msg);
    }
}
