/*
 * Creates the fragment that holds a product's chart tabs and passes the product id to it under
 * "productInfo" in its arguments.
 */
package com.bramerel.module.stock.simple;

import android.os.Bundle;

import com.bramerel.module.stock.basic.BasicStockFragment;

/**
 * A product's chart tabs (minute line and K-lines).
 */
public class SimpleStockFragment extends BasicStockFragment {

    public static SimpleStockFragment newInstance(String productId) {
        Bundle args = new Bundle();
        args.putString("productInfo", productId);
        SimpleStockFragment fragment = new SimpleStockFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
