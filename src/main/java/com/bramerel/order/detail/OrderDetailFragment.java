package com.bramerel.order.detail;

import android.util.SparseArray;

import com.bramerel.model.QuotationInfo;
import com.bramerel.module.BasicFragment;

/**
 * The body of the order detail screen: OrderDetailActivity shows one of these for the order and
 * hands it every quotation push.
 */
public abstract class OrderDetailFragment extends BasicFragment {

    /**
     * The latest quotations, keyed by product id.
     */
    public abstract void refresh(SparseArray<QuotationInfo> quotations);
}
