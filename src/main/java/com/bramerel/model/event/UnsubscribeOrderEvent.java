package com.bramerel.model.event;

/**
 * Posted on EventBus when an order has been unsubscribed (cancelled); carries that order's id.
 */
public class UnsubscribeOrderEvent {
    private String orderId;

    public UnsubscribeOrderEvent(String orderId) {
        this.orderId = orderId;
    }
}
