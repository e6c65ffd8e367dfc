package com.bramerel.model;

/**
 * A whole response envelope with its data.
 */
public class BaseHttpResponse<T> extends HttpResult {
    private T data;
}
