package com.bramerel.quotation.event;

/**
 * Posted on EventBus when the quotation WebSocket connects (true) or loses its connection (false).
 */
public class QuotationConnectEvent {

    private final boolean mConnected;

    public QuotationConnectEvent(boolean connected) {
        mConnected = connected;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
