/*
 * Pairs the system-message screen with its presenter: the presenter fetches messages by user id
 * and token, and the view shows them and stops refreshing.
 */
package com.bramerel.ebec.user.systemmessage;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.MsgInfo;

import java.util.List;

public class SystemMessageContract {

    interface SystemMessageView extends IPresenterView {
        void onLoadMsg(List<MsgInfo> msgInfos);
        void hideRefreshLayout();
    }

    interface Presenter extends IPresenter {
        void getMsgList(String userId, String accessToken);
    }
}
