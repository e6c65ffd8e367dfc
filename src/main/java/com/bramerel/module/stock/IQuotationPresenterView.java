package com.bramerel.module.stock;

import com.bramerel.model.QuotationInfo;

/**
 * A view that is shown a product's quotation.
 */
public interface IQuotationPresenterView {

    void onLoadQuotation(QuotationInfo info);

    void onQuotationPending();
}
