package com.bramerel.quotation.event;

/**
 * Receiver of QuotationConnectEvent (annotate the implementation with @Subscribe).
 */
public interface IQuotationConnectEvent {

    void onEvent(QuotationConnectEvent event);
}
