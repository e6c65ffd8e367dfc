/*
 * Pairs the notice view with its presenter: getMsgNoticeList fetches by user id and access token,
 * then feeds the list and ends the refresh indicator through the view.
 */
package com.bramerel.ebec.user.messagenotice;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.MsgNoticeInfo;

import java.util.List;

public class SystemMsgNoticeContract {

    interface SystemMsgNoticeView extends IPresenterView {
        //圈圈加载end
        void hideRefreshLayout();

        //加载行情提醒
        void onLoadNoticeMsg(List<MsgNoticeInfo> msgNoticeInfos);


    }

    interface Presenter extends IPresenter {

        void getMsgNoticeList(String userId, String access);

    }

}
