/*
 * Pairs the reset-password screen with its presenter. The view supplies the phone, password and
 * SMS code and is told the outcome. The presenter sends the code, resets the password and says
 * whether the SMS countdown has ended.
 */
package com.bramerel.ebec.user.reset;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.basic.ISendSmsView;

public interface ResetPasswordContract {

    interface View extends IPresenterView, ISendSmsView {

        String getPhoneNumber();

        String getPassword();

        String getSmsCode();

        void onResetPasswordFailed(String message);

        void onResetPasswordSuccess();
    }

    interface Presenter extends IPresenter {

        void sendSms();

        void resetPassword();

        boolean isCountDownFinish();
    }
}
