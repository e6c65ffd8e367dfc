package com.bramerel.quotation;

/**
 * Turns a pushed message into the event its subscribers receive. Added to the manager with
 * BramerelQuotationManager.addDispatchMessage; the first converter giving an event wins.
 */
public interface QuotationConverter {

    /**
     * @param type the message's "type" (its action)
     * @param data the message's "data" as JSON text (a string value as it is), or null
     * @return the event, or null when this converter does not handle the type
     */
    Object convert(String type, String data);
}
