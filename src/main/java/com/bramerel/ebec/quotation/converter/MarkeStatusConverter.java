/*
 * Turns MARKET_STATUS pushes into a MarketStatusInfo using Gson. Any other push type, or null
 * data, returns null, so the converter can be offered every push.
 */
package com.bramerel.ebec.quotation.converter;

import com.bramerel.model.MarketStatusInfo;
import com.bramerel.quotation.QuotationConverter;
import com.google.gson.Gson;

/**
 * MARKET_STATUS (market opened or closed): data is a MarketStatusInfo {"status"}.
 */
public class MarkeStatusConverter implements QuotationConverter {

    private final Gson mGson = new Gson();

    @Override
    public Object convert(String type, String data) {
        if (!"MARKET_STATUS".equals(type) || data == null) {
            return null;
        }
        return mGson.fromJson(data, MarketStatusInfo.class);
    }
}
