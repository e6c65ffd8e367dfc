/*
 * Supplies the container layout and a PaymentPickUpRecordFragment to its base class,
 * BasicFragmentActivity, which shows the fund records. The class itself only sets the screen
 * title, after the base onCreate has run.
 */
package com.bramerel.order.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.module.BasicFragmentActivity;
import com.bramerel.order.R;
import com.bramerel.order.bill.querymoney.PaymentPickUpRecordFragment;

/**
 * 账单 (AppRouter.routeToBill): the fund records in and out, by day.
 */
@Route(path = "/order/bill")
public class BillActivity extends BasicFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.funds_bill);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fund_container;
    }

    @Override
    protected Fragment onCreateFragment() {
        return PaymentPickUpRecordFragment.newInstance();
    }
}
