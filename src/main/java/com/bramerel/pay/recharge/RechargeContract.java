/*
 * Declares the calls between the recharge screen and its presenter: three requests on the
 * presenter, and the view callbacks that carry back results, failures and loading state.
 */
package com.bramerel.pay.recharge;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.PayModeInfo;
import com.bramerel.model.RechargeAmountInfo;

import java.util.List;

class RechargeContract {
    interface RechrageView extends IPresenterView {
        // 查询余额
        void onLoadBalance(double balance);

        void onLoadBalanceFailed(String msg);
        // 等待结果
        void showLoading();

        void hideLoading();

        // 资金信息
        void onShowFundTimeInfo(String msg);

        void onLoadRechargeAmount(List<RechargeAmountInfo> infos);// 金额列表

        void onLoadMinAmount(double min);//最小充值金额

        void onLoadPayModeList(List<PayModeInfo> infos);// 支付方式列表

        void onLoadBasicInfoFailed(String msg);

        void onLoadHelpSuccess(String s);
    }

    /**
     * RechargeActivity calls getBalance on every resume and the other two once, in initView.
     */
    interface Presenter extends IPresenter {
        void getBalance();//获取用户余额

        void getRechargeInfo();//获取充值金额列表

        void getHelp();
    }
}
