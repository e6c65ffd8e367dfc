/*
 * Presenter for the personal "mine" screen: it calls the user API and reports each result to the
 * MineContract.View. Each request is wrapped with createObservable and subscribed with an
 * ApiDefaultObserver, which splits results into accept and the onError overloads. withdraw chains
 * three requests in order: balance, then pay modes, then fund password. The pay mode chosen in the
 * middle step is kept in a field for the final callback. updateUserInfo saves the fetched user to
 * the session and then the view, and getIfHasNewMsg passes a message state to the view.
 */
package com.bramerel.ebec.user.mine;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.MsgStatusInfo;
import com.bramerel.model.PayModeInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.ApiException;
import com.bramerel.sdk.Empty;
import com.blankj.utilcode.utils.LogUtils;
import com.rae.swift.session.SessionManager;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.List;

public class MinePresenterImpl extends BasicPresenterImpl<MineContract.View>
        implements MineContract.Presenter {

    /**
     * Fetched once from the factory singleton and reused by every request.
     */
    private IUserApi mUserApi;
    /**
     * A local error code that lets onError tell a low balance apart from errors returned by the
     * server.
     */
    private static final String CODE_NOT_ENOUGH_BALANCE_WITHDRAW = "CODE_NOT_ENOUGH_BALANCE_WITHDRAW";
    /**
     * The balance must be strictly greater than this, so a balance of exactly 2 is rejected.
     */
    private static final int MIN_WITHDRAW_AMOUNT = 2;
    /**
     * Written by the second step of withdraw and read in its final callback, so it holds only the
     * result of the most recent withdraw.
     */
    private PayModeInfo mModeInfo;

    public MinePresenterImpl(Context context, MineContract.View view) {
        super(context, view);
        mUserApi = ApiFactory.getInstance().getUserApi();
    }

    /**
     * 提现
     * 1. 查询余额，比较余额（大于2元）；
     * 2. 获取支付方式，提现到哪；
     * 3. 验证资金密码。
     */
    @Override
    public void withdraw(final String password) {
        mView.showLoading();
        createObservable(mUserApi.getBalanceInfo())
                .flatMap(new Function<BalanceInfo, Observable<List<PayModeInfo>>>() {
                    @Override
                    public Observable<List<PayModeInfo>> apply(BalanceInfo balanceInfo) throws Exception {
                        // Throwing inside flatMap ends the chain before the later requests; the
                        // exception reaches onError(ApiException) and shows the low-balance
                        // message.
                        if (balanceInfo.getBalance() <= MIN_WITHDRAW_AMOUNT) {
                            throw new ApiException(CODE_NOT_ENOUGH_BALANCE_WITHDRAW, "提现金额需大于2元");
                        }
                        return createObservable(mUserApi.getPayModeList(2));
                    }
                })
                .flatMap(new Function<List<PayModeInfo>, Observable<Empty>>() {
                    @Override
                    public Observable<Empty> apply(List<PayModeInfo> payModeInfos) throws Exception {
                        // Only the first pay mode is used; a null or empty list gives null, and
                        // the withdraw still goes on.
                        mModeInfo = payModeInfos == null || payModeInfos.size() == 0 ? null : payModeInfos.get(0);
                        // The password check comes last, and its Empty result is what reaches
                        // accept.
                        return createObservable(mUserApi.fundVerifyPwd(password));
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                })
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.onCheckFundFailed(errorMessage, false);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        String errorMessage = e.getMessage();
                        if (mView != null && CODE_NOT_ENOUGH_BALANCE_WITHDRAW.equals(e.getCode())) {
                            mView.onNotEnoughWithDraw(errorMessage);
                        } else if (mView != null) {
                            // Any other API error counts as a failed password check, and the code
                            // FUND_PWD_LOCK sets the lock flag.
                            mView.onCheckFundFailed(errorMessage, "FUND_PWD_LOCK".equals(e.getCode()));
                        }
                    }

                    @Override
                    protected void accept(Empty empty) {
                        if (mView != null) {
                            mView.onCheckFundSuccess(password, mModeInfo);
                        }
                    }
                });
    }

    @Override
    public void updateUserInfo() {
        // Failures are ignored here, so the screen keeps the user it already had.
        createObservable(mUserApi.getUserInfo()).subscribe(new ApiDefaultObserver<UserInfo>() {
            @Override
            protected void onError(String errorMessage) {

            }

            @Override
            protected void accept(UserInfo userInfo) {
                LogUtils.e("tag--收到指令，并更新用户信息，得到数据:"+userInfo);
                // The session is updated before the view, so other screens that read the session
                // see the same user.
                SessionManager.getDefault().setUser(userInfo);
                mView.onUpdateUserInfo(userInfo);
            }
        });
    }

    @Override
    public void getIfHasNewMsg(String userId, String accessToken) {
        // Failures are ignored, leaving the message icon as it is.
        createObservable(mUserApi.getIfHasNewMsg(userId,accessToken)).subscribe(new ApiDefaultObserver<List<MsgStatusInfo>>() {
            @Override
            protected void onError(String errorMessage) {

            }

            @Override
            protected void accept(List<MsgStatusInfo> msgStatusInfos) {
                // Only the first entry's state is passed to the view; an empty list leaves the
                // icon as it is.
                if (msgStatusInfos != null && !msgStatusInfos.isEmpty()) {
                    mView.onSetMsgStatus(msgStatusInfos.get(0).getState());
                }
            }
        });
    }
}
