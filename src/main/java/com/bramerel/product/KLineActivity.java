/*
 * Hosts a stock chart screen: it reads a product id from the launching intent, places a
 * SimpleStockFragment for it into the fra_order container, and closes the screen when img_finish
 * is tapped.
 */
package com.bramerel.product;

import android.os.Bundle;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.stock.simple.SimpleStockFragment;

/**
 * 行情
 */
@Route(path = "/stock/kline")
public class KLineActivity extends BasicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kline);
        // The "productInfo" extra is passed on unchanged; if the intent lacks it, getStringExtra
        // yields null and the fragment receives null.
        String productId = getIntent().getStringExtra("productInfo");
        getSupportFragmentManager().beginTransaction().replace(R.id.fra_order, SimpleStockFragment.newInstance(productId), "stock").commit();

    }

    @OnClick(R.id.img_finish)
    public void onFullScreenClick() {
        finish();
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
