package com.bramerel.pay.recharge;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.model.InoutFundParam;
import com.bramerel.module.BasicFragmentActivity;
import com.bramerel.pay.R;

/**
 * The recharge / withdraw web page (AppRouter.routeToInOutFundWeb): extra "param" (the
 * InoutFundParam with the page url), shown in PaymentWebViewFragment with its "payment" bridge;
 * extra "title" names the screen. The fragment closes it on the pay mode's callback url.
 */
@Route(path = "/fund/web")
public class InOutFundWebActivity extends BasicFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fund_container;
    }

    @Override
    protected Fragment onCreateFragment() {
        InoutFundParam param = getIntent().getParcelableExtra("param");
        return PaymentWebViewFragment.newInstance(param);
    }
}
