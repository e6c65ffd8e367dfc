package com.bramerel.ebec.quotation.converter;

import com.bramerel.model.TradeWebSocketInfo;
import com.bramerel.quotation.QuotationConverter;
import com.google.gson.Gson;

/**
 * WS_RSP_TYPE_OPEN (an order was opened) and WS_RSP_TYPE_CLOSE (an order was closed): data is a
 * TradeWebSocketInfo {"code", "msg"}.
 */
public class TradeResponseConverter implements QuotationConverter {

    private final Gson mGson = new Gson();

    @Override
    public Object convert(String type, String data) {
        if (!"WS_RSP_TYPE_OPEN".equals(type) && !"WS_RSP_TYPE_CLOSE".equals(type) || data == null) {
            return null;
        }
        return mGson.fromJson(data, TradeWebSocketInfo.class);
    }
}
