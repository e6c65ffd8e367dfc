/*
 * Keeps one app-wide, static store of quotation snapshots keyed by product code. cache replaces
 * any entry with the same code, and get(int) never returns null, creating and storing an empty
 * entry that carries only the code on first lookup. The no-argument get returns the live array
 * itself, so readers see later updates and clear.
 */
package com.bramerel.ebec.quotation;

import android.util.SparseArray;

import com.bramerel.model.QuotationInfo;

/**
 * desc : 行情缓存
 */

public final class QuotationInfoCache {

    private static final SparseArray<QuotationInfo> sQuotations = new SparseArray<>();

    public static void cache(QuotationInfo quotationInfo) {
        sQuotations.put(quotationInfo.getProductCode(), quotationInfo);
    }

    public static SparseArray<QuotationInfo> get() {
        return sQuotations;
    }

    public static QuotationInfo get(int productId) {
        QuotationInfo quotationInfo = sQuotations.get(productId);
        if (quotationInfo == null) {
            quotationInfo = new QuotationInfo();
            quotationInfo.setProductCode(productId);
            cache(quotationInfo);
        }
        return quotationInfo;
    }

    private QuotationInfoCache() {
    }

    public static void clear() {
        sQuotations.clear();
    }
}
