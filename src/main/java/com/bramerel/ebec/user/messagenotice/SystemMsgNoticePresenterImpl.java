/*
 * Requests notice messages for a user and access token from the user API and reports back to the
 * view. Unlike the follow-message presenter, it shows no loading indicator. Both outcomes end any
 * pull-to-refresh, and on success the list is handed over before the refresh is ended.
 */
package com.bramerel.ebec.user.messagenotice;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.MsgNoticeInfo;
import com.bramerel.sdk.ApiDefaultObserver;

import java.util.List;

public class SystemMsgNoticePresenterImpl extends BasicPresenterImpl<SystemMsgNoticeContract.SystemMsgNoticeView> implements SystemMsgNoticeContract.Presenter {
    private final IUserApi iUserApi;

    public SystemMsgNoticePresenterImpl(Context context, SystemMsgNoticeContract.SystemMsgNoticeView view) {
        super(context, view);
        iUserApi = ApiFactory.getInstance().getUserApi();
    }

    @Override
    public void getMsgNoticeList(String userId, String access) {
        createObservable(iUserApi.getSysMsgNotices(userId, access)).subscribe(new ApiDefaultObserver<List<MsgNoticeInfo>>() {
            @Override
            protected void onError(String content) {
                // A failed request leaves whatever list is already shown in place.
                mView.hideRefreshLayout();
            }

            @Override
            protected void accept(List<MsgNoticeInfo> msgNoticeInfos) {

                mView.onLoadNoticeMsg(msgNoticeInfos);
                mView.hideRefreshLayout();
            }
        });

    }
}
