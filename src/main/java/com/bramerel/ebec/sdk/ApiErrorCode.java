package com.bramerel.ebec.sdk;

/**
 * Error codes of the response envelope that callers handle on their own.
 */
public class ApiErrorCode {

    /**
     * The order to create already exists.
     */
    public static final String ERROR_TRADE_EXIST = "TRADE_EXIST";
}
