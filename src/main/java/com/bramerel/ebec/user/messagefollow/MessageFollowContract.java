/*
 * Pairs the follow-message view with its presenter: getMsgList fetches by user id and drives the
 * view's loading, refresh-end and list callbacks.
 */
package com.bramerel.ebec.user.messagefollow;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.FollowMessageInfo;

import java.util.List;

public class MessageFollowContract {

    interface MessageFollowView extends IPresenterView {
        void hideRefreshLayout();

        void onLoadMsg(List<FollowMessageInfo> followMsgInfos);

        void showLoading();
        void hideLoading();
    }

    interface Presenter extends IPresenter {

        void getMsgList(String userId);
    }

}
