/*
 * Loads recharge-screen data from the user API and hands each result to the bound view through its
 * callbacks. getBalance and getHelp each make one request, while getRechargeInfo chains three
 * requests in sequence: suggested amounts, then pay modes, then fund-time info. Each step feeds
 * the view before the next request starts. Every response callback is skipped when mView is null,
 * and any failure in the chain reaches a single error handler.
 */
package com.bramerel.pay.recharge;

import android.content.Context;
import android.util.Log;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.ebec.sdk.SuggestInFundInfo;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.FundTimeInfo;
import com.bramerel.model.HelpContentInfo;
import com.bramerel.model.PayModeInfo;
import com.bramerel.model.RechargeAmountInfo;
import com.bramerel.sdk.ApiDefaultObserver;
import com.rae.swift.Rx;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * ==========================================================
 * 描述：充值presenter
 * ==========================================================
 */
public class RechargePresenterImpl extends BasicPresenterImpl<RechargeContract.RechrageView> implements RechargeContract.Presenter
{
    /**
     * Taken once from the shared factory when the presenter is built, and used by all three
     * loaders for their requests.
     */
    private IUserApi mUserApi = ApiFactory.getInstance().getUserApi();

    public RechargePresenterImpl(Context context, RechargeContract.RechrageView view)
    {
        super(context, view);
    }

    /**
     * 加载余额信息
     */
    @Override
    public void getBalance()
    {
        // Failure text goes to onLoadBalanceFailed, and on success only the balance value, not the
        // whole BalanceInfo, is passed to the view.
        createObservable(mUserApi.getBalanceInfo()).subscribe(new ApiDefaultObserver<BalanceInfo>() {
            @Override
            protected void onError(String e) {
                if (mView!=null)
                {
                    mView.onLoadBalanceFailed(e);

                }
            }

            @Override
            protected void accept(BalanceInfo balanceInfo) {
                if (mView!=null)
                {
                    mView.onLoadBalance(balanceInfo.getBalance());
                }
            }
        });
    }

    /**
     * 获取充值辅助信息
     */
    @Override
    public void getRechargeInfo()
    {
        // Unlike the callbacks below, this call has no null check, so a view must be attached when
        // loading starts. doFinally hides the indicator whether the chain completes or fails.
        mView.showLoading();
        createObservable(mUserApi.getSuggestRechargeInfo())
                .flatMap(new Function<SuggestInFundInfo,
                        Observable<List<PayModeInfo>>>() {
                    @Override
                    public Observable<List<PayModeInfo>> apply(@NonNull SuggestInFundInfo suggestInFundInfo) throws Exception
                    {
                        List<RechargeAmountInfo> infos=new ArrayList<RechargeAmountInfo>();
                        // Funds arrive as one comma-separated string, and each piece becomes one
                        // suggested amount. For example, "50,100,200" yields three
                        // RechargeAmountInfo entries in that order.
                        String[] funds = suggestInFundInfo.getFunds().split(",");
                        for (int i=0;i<funds.length;i++)
                        {
                            infos.add(new RechargeAmountInfo(Rx.parseDouble(funds[i])));
                        }
                        // Amounts and the minimum are shown before the pay-mode request begins, so
                        // they stay on screen even if a later step fails.
                        if (mView!=null)
                        {
                            mView.onLoadRechargeAmount(infos);
                            mView.onLoadMinAmount(suggestInFundInfo.getMinFund());
                        }
                        // The pay-mode request only starts once this step returns, which keeps the
                        // three requests strictly one after another.
                        return createObservable(mUserApi.getPayModeList(1));
                    }
                    }).flatMap(new Function<List<PayModeInfo>, Observable<FundTimeInfo>>() {
            @Override
            public Observable<FundTimeInfo> apply(@NonNull List<PayModeInfo>payModeInfos) throws Exception
            {
                if (mView!=null)
                {
                    mView.onLoadPayModeList(payModeInfos);
                    Log.e("ContentValues", "apply:hh "+payModeInfos);
                }
                // The "IN" fund-time request is the last step, and its result is what the
                // subscriber below receives.
                return createObservable(mUserApi.getFundTimeInfo("IN"));

            }
        }).doFinally(new Action()
        {
            @Override
            public void run() throws Exception {
                if (mView!=null)
                {
                    mView.hideLoading();
                }
            }
        }).subscribe(new ApiDefaultObserver<FundTimeInfo>() {
            // An error from any of the three requests ends the chain here. Data already delivered
            // to the view by earlier steps stays in place.
            @Override
            protected void onError(String e) {
                if (mView!=null)
                {
                    mView.onLoadBasicInfoFailed(e);
                }
            }

            @Override
            protected void accept(FundTimeInfo fundTimeInfo) {
                if (mView!=null)
                {
                    mView.onShowFundTimeInfo(fundTimeInfo.getInfo());
                }
            }
        });
    }

    /**
     * 获取我要充值帮助信息
     */
    @Override
    public void getHelp() {
        // Failures and an empty list are ignored, so the help text stays as it was.
        createObservable(mUserApi.getRechargeHelp()).subscribe(new ApiDefaultObserver<List<HelpContentInfo>>() {
            @Override
            protected void onError(String e) {

            }

            @Override
            protected void accept(List<HelpContentInfo> helpContentInfos) {
                // Only the first help entry's text is shown, and any further entries are ignored.
                if (mView!=null && !helpContentInfos.isEmpty())
                {
                    mView.onLoadHelpSuccess(helpContentInfos.get(0).getText());
                }
            }
        });
    }
}
