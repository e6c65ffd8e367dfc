/*
 * Creates a minute-chart fragment for a product and passes the product id to it under
 * "productInfo" in its arguments.
 */
package com.bramerel.module.stock.simple;

import android.os.Bundle;

import com.bramerel.module.stock.basic.BasicMinuteFragment;

/**
 * A product's minute (time-share) chart.
 */
public class SimpleMinuteFragment extends BasicMinuteFragment {

    public static SimpleMinuteFragment newInstance(String productId) {
        Bundle args = new Bundle();
        args.putString("productInfo", productId);
        SimpleMinuteFragment fragment = new SimpleMinuteFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
