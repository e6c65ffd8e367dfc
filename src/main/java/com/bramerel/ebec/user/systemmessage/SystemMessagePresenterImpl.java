/*
 * Fetches a user's system messages through the user API and hands each successful result to the
 * view, first the list and then the refresh stop.
 */
package com.bramerel.ebec.user.systemmessage;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.MsgInfo;
import com.bramerel.sdk.ApiDefaultObserver;

import java.util.List;

public class SystemMessagePresenterImpl extends BasicPresenterImpl<SystemMessageContract.SystemMessageView> implements SystemMessageContract.Presenter {

    private final IUserApi iUserApi;

    public SystemMessagePresenterImpl(Context context, SystemMessageContract.SystemMessageView view) {
        super(context, view);
        // The API handle is taken once from the factory singleton and reused for each request.
        iUserApi = ApiFactory.getInstance().getUserApi();
    }


    @Override
    public void getMsgList(String userId,String accessToken) {

        ApiDefaultObserver<List<MsgInfo>> apiDefaultObserver = new ApiDefaultObserver<List<MsgInfo>>() {
            @Override
            protected void onError(String s) {

            }

            @Override
            protected void accept(List<MsgInfo> msgInfos) {
                // The list is delivered before the spinner stops, so the rows are in place when
                // the refresh ends.
                mView.onLoadMsg(msgInfos);
                mView.hideRefreshLayout();
            }
        };

        createObservable(iUserApi.getSysMsg(userId,accessToken)).subscribe(apiDefaultObserver);

    }
}
