package com.bramerel.model;

/**
 * A whole response envelope: code ("SUCCESS" or an error code).
 */
public class HttpResult {
    private String code;

    public String getCode() {
        return code;
    }
}
