/*
 * Declares the view and presenter pair for the mine screen: the presenter checks withdraw
 * passwords, looks for new messages and refreshes user info, and reports back through the View
 * callbacks for loading, password results, balance shortfall, user info and message status.
 */
package com.bramerel.ebec.user.mine;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.PayModeInfo;
import com.bramerel.model.UserInfo;

public class MineContract {
    interface View extends IPresenterView {
        void showLoading();

        void hideLoading();

        /**
         * 检查交易密码成功
         */
        void onCheckFundSuccess(String password, PayModeInfo info);

        /**
         * 检查交易密码失败
         *
         * @param lock 是否锁住了密码
         */
        void onCheckFundFailed(String msg, boolean lock);

        void onNotEnoughWithDraw(String msg);

        void onUpdateUserInfo(UserInfo info);

        void onSetMsgStatus(String status);
    }

    interface Presenter extends IPresenter {
        void withdraw(String password);

        void getIfHasNewMsg(String user_id, String accessToken);

        void updateUserInfo();
    }
}
