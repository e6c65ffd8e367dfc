package com.bramerel.quotation.event;

/**
 * Posted on EventBus when the quotation stream is interrupted (isOpen false: the connection
 * dropped) and when it flows again (isOpen true: reconnected after a drop), so screens can reload
 * what they missed.
 */
public class QuotationPendingEvent {

    public boolean isOpen;

    public QuotationPendingEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
