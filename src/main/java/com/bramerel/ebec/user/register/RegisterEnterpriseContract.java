package com.bramerel.ebec.user.register;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;

public interface RegisterEnterpriseContract {

    /**
     * The mobile, password and SMS code come from the personal step; the rest from this form.
     */
    interface View extends IPresenterView {

        String getMobile();

        String getPassword();

        String getSmsCode();

        String getLegalPersonName();

        String getLegalPersonCertNo();

        /**
         * Path of the picture of the business licence.
         */
        String getBizLicencePicture();

        void onRegisterSuccess();

        void onRegisterFailed(String msg);
    }

    interface Presenter extends IPresenter {

        void register();

        void cancel();
    }
}
