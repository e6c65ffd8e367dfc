/*
 * Carries one text field, returned unchanged by getInfo.
 */
package com.bramerel.model;

/**
 * 出入金最新到账时间说明
 */
public class FundTimeInfo {
    private String info;

    public String getInfo() {
        return info;
    }
}
