/*
 * Pairs the register screens with their presenter. The view supplies form values and takes the
 * register and SMS callbacks, while the presenter registers, cancels, sends SMS codes and reports
 * whether a countdown is running.
 */
package com.bramerel.ebec.user.register;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.basic.ISendSmsView;

public interface RegisterContract {

    interface View extends IPresenterView ,ISendSmsView{


        String getMobile();

        String getPassword();

        String getInvitationCode();

        String getImei();

        void onRegisterSuccess();

        void onRegisterFailed(String msg);

        int getType();

        String getInviteCode();

        String getSmsCode();
    }

    interface Presenter extends IPresenter {

        void register();

        void cancel();

        void sendSMS();

        boolean isInCountdown();

    }
}
