package com.bramerel.model;

/**
 * A whole response envelope: code ("SUCCESS" or an error code) and message.
 */
public class HttpResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }
}
