/*
 * Shows one product passed in the "productInfo" parcelable extra. Its name is used as the screen
 * title and header, its price and fee are formatted with Rx.formatPrice into string resources, and
 * its details image is loaded with Glide. No presenter is used, and all data comes from the
 * intent.
 */
package com.bramerel.product.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.model.ProductInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.product.R;
import com.bramerel.ui.AppUI;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;

/**
 * 产品详情: the product's picture of details, price and fee. Extra "productInfo".
 */
@Route(path = "/product/detail")
public class ProductDetailActivity extends BasicActivity {

    /**
     * Fields filled by ButterKnife from the layout; onCreate uses them only after setContentView.
     */
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_price)
    TextView mPriceView;
    @BindView(R.id.tv_fee)
    TextView mFeeView;
    @BindView(R.id.img_product)
    ImageView mDetailView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ProductInfo product = getIntent().getParcelableExtra("productInfo");
        // A missing extra shows a failure message and closes the screen at once. The return stops
        // the setup below from running on a null product.
        if (product == null) {
            AppUI.failed(this, "产品不存在");
            finish();
            return;
        }
        setTitle(product.getName());
        mTitleView.setText(product.getName());
        mPriceView.setText(getString(R.string.format_price, Rx.formatPrice(product.getPrice())));
        mFeeView.setText(getString(R.string.format_trade_rmb, Rx.formatPrice(product.getFee())));
        // getProductDetails is loaded as an image source, so it has to hold something Glide can
        // load, such as an image URL.
        Glide.with(this).load(product.getProductDetails()).into(mDetailView);
    }

    @Override
    public IPresenter getBasicPresenter() {
        // No presenter, since the screen makes no requests.
        return null;
    }
}
