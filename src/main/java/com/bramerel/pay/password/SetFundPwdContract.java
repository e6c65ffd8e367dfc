package com.bramerel.pay.password;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.basic.ISendSmsView;

/**
 * Setting or resetting the fund password with an SMS code.
 */
public class SetFundPwdContract {

    interface SetFundPwdView extends IPresenterView, ISendSmsView {
        String getPhoneNum();

        /**
         * The SMS code's purpose, sent with the request for a code.
         */
        String getCheckCodeType();

        String getPassword();

        String getCheckCode();

        void onSuccess();

        void onFailed(String msg);

        void showLoading();

        void hideLoading();

        void stopCountDown();
    }

    interface Presenter extends IPresenter {
        void setFundPassword();

        void resetFundPassword();

        void getCheckCode();
    }
}
