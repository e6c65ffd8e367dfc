package com.bramerel.ebec.quotation.event;

import com.bramerel.model.TradeWebSocketInfo;

/**
 * Receiver of trade result pushes (WS_RSP_TYPE_OPEN / WS_RSP_TYPE_CLOSE). Implementations annotate
 * it with @Subscribe and register with QuotationManager.
 */
public interface ITradeEvent {

    void onEvent(TradeWebSocketInfo info);
}
