/*
 * Holds a single link string, qqUrl, returned by getQqUrl and included in toString's output.
 */
package com.bramerel.model;

/**
 * 客服企鹅号链接
 */
public class ServiceQQInfo {
    private String qqUrl;

    public String getQqUrl() {
        return qqUrl;
    }

    @Override
    public String toString() {
        return "ServiceQQInfo{" +
                "qqUrl='" + qqUrl + '\'' +
                '}';
    }
}
