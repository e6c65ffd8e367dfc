package com.bramerel.ebec.quotation.converter;

import android.util.SparseArray;

import com.bramerel.ebec.quotation.QuotationInfoCache;
import com.bramerel.model.QuotationInfo;
import com.bramerel.quotation.QuotationConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * REAL_MARKET: data is an array of QuotationInfo. Each one is cached (QuotationInfoCache); the
 * event is the quotations of this push keyed by product code.
 */
public class QuotationInfoConverter implements QuotationConverter {

    private final Gson mGson = new Gson();

    @Override
    public Object convert(String type, String data) {
        if (!"REAL_MARKET".equals(type) || data == null) {
            return null;
        }
        List<QuotationInfo> quotations = mGson.fromJson(data, new TypeToken<List<QuotationInfo>>() {
        }.getType());
        SparseArray<QuotationInfo> result = new SparseArray<>();
        if (quotations != null) {
            for (QuotationInfo info : quotations) {
                QuotationInfoCache.cache(info);
                result.put(info.getProductCode(), info);
            }
        }
        return result;
    }
}
