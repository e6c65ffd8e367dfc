package com.bramerel.ebec.quotation.event;

import android.util.SparseArray;

import com.bramerel.model.QuotationInfo;

/**
 * Receiver of quotation pushes (REAL_MARKET): the quotations of one push keyed by product code.
 * Implementations annotate it with @Subscribe and register with QuotationManager.
 */
public interface IQuotationEvent {

    void onEvent(SparseArray<QuotationInfo> quotations);
}
