/*
 * Holds the views of one shipment product row: the product image, the title, an order button card,
 * the order price, the price and a number text view. ButterKnife binds them in the constructor,
 * and getters expose them. It also declares the callback used when a product's trade action is
 * tapped.
 */
package com.bramerel.ebec.home.index.holder;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.ebec.home.R;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.ShipmentInfo;

public class ShipmentProductViewHolder extends SimpleViewHolder {
    @BindView(R.id.tv_marker_kline_high)
    ImageView mProductImage;
    @BindView(com.bramerel.crossboarder.R.id.iv_ad)
    TextView mTitleView;
    @BindView(R.id.tv_marker_kline_low)
    CardView btnOrder;
    @BindView(R.id.tv_marker_kline_open)
    TextView tvOrderPrice;
    @BindView(com.bramerel.pay.R.id.bar_follow)
    TextView tvPrice;
    @BindView(com.bramerel.pay.R.id.tv_teacher)
    TextView mNumberView;

    public ShipmentProductViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public ImageView getProductImageView() {
        return mProductImage;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getNumberView() {
        return mNumberView;
    }

    public TextView getPriceView() {
        return tvPrice;
    }

    /**
     * Returned as a plain View, so callers can only set listeners or visibility on it without
     * knowing that it is a CardView.
     */
    public View getBtn() {
        return btnOrder;
    }

    public TextView getOrderPrice() {
        return tvOrderPrice;
    }

    /**
     * The callback receives both the shipment and the product, so the handler knows which group
     * the tapped product belongs to.
     */
    public interface OnProductClickListener {
        void onProductTradeClick(ShipmentInfo shipmentInfo, ProductInfo productInfo);
    }
}
