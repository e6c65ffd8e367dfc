package com.bramerel.model;

/**
 * A whole response envelope; T names the type of its data.
 */
public class BaseHttpResponse<T> extends HttpResult {
}
