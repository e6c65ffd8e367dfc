package com.bramerel.model;

/**
 * 开休市推送 (MARKET_STATUS): status 1 means the market is open, anything else closed.
 */
public class MarketStatusInfo {

    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "MarketStatusInfo{status=" + status + "}";
    }
}
