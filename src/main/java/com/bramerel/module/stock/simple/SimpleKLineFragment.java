/*
 * Builds a K-line chart fragment for one product and one period type by packing the product id,
 * the type and the position into its arguments Bundle.
 */
package com.bramerel.module.stock.simple;

import android.os.Bundle;

import com.bramerel.module.stock.basic.BasicNewKLineFragment;

/**
 * A product's K-line chart of one period type (IQuotationApi.TYPE_KLINE_*).
 */
public class SimpleKLineFragment extends BasicNewKLineFragment {

    public static SimpleKLineFragment newInstance(String type, int position, String productId) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("position", position);
        // The product id goes under "productInfo", the same key the other factories in this
        // package use.
        args.putString("productInfo", productId);
        SimpleKLineFragment fragment = new SimpleKLineFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
