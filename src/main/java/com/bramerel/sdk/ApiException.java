package com.bramerel.sdk;

/**
 * An API answer whose code is not "SUCCESS". getCode() is the code of the response envelope and
 * getMessage() its message.
 */
public class ApiException extends RuntimeException {

    /**
     * Code used by the converter when a successful response carries no data; observers route it
     * to onEmpty.
     */
    public static final String CODE_EMPTY_DATA = "EMPTY_DATA";

    private final String mCode;

    public ApiException(String code, String message) {
        super(message);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
