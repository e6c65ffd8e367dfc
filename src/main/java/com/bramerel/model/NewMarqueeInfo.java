package com.bramerel.model;

/**
 * 跑马灯消息. target picks what a tap does: "0" nothing, "1" open targetUrl, "2" welfare ranking,
 * "3" messages, "4" recharge.
 */
public class NewMarqueeInfo {
    private String message;
    private String target;
    private String targetUrl;

    public String getMessage() {
        return message;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
