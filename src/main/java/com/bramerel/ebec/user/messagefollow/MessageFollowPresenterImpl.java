/*
 * Loads follow messages for a user from the user API and reports back to the view. getMsgList
 * first shows the loading indicator. On either outcome it hides the indicator and ends any
 * pull-to-refresh, and only a success reaches onLoadMsg.
 */
package com.bramerel.ebec.user.messagefollow;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.FollowMessageInfo;
import com.bramerel.sdk.ApiDefaultObserver;

import java.util.List;

public class MessageFollowPresenterImpl extends BasicPresenterImpl<MessageFollowContract.MessageFollowView> implements MessageFollowContract.Presenter {
    private final IUserApi mUserApi;

    public MessageFollowPresenterImpl(Context context, MessageFollowContract.MessageFollowView view) {
        super(context, view);
        this.mUserApi = ApiFactory.getInstance().getUserApi();
    }

    @Override
    public void getMsgList(String userId) {

        mView.showLoading();

        createObservable(mUserApi.getFollowMsg(userId)).subscribe(new ApiDefaultObserver<List<FollowMessageInfo>>() {

            @Override
            protected void onError(String content) {
                // On failure the current list stays on screen. Only the indicators are cleared.
                mView.hideLoading();
                mView.hideRefreshLayout();
            }

            @Override
            protected void accept(List<FollowMessageInfo> followMessageInfos) {
                mView.hideLoading();
                mView.hideRefreshLayout();
                // The list is delivered after the indicators are cleared, so the view is rebuilt
                // with no spinner left showing.
                mView.onLoadMsg(followMessageInfos);
            }
        });
    }
}
