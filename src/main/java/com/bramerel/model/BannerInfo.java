package com.bramerel.model;

/**
 * 首页广告. An empty jumpUrl or "Nojump" makes the banner inert.
 */
public class BannerInfo {
    private String title;
    private String picUrl;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
