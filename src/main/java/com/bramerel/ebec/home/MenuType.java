/*
 * Bottom menu entries, each holding a display title and two drawable ids: one for the selected
 * state and one for the unselected state. WELFARE passes the same drawable for both, so its icon
 * does not change when it is selected.
 */
package com.bramerel.ebec.home;

import android.support.annotation.DrawableRes;

public enum MenuType {
    HOME("首页", R.mipmap.tap_icon_home_hover, R.mipmap.tap_icon_home),
    RANKING("行情", R.mipmap.tap_icon_hot_hover, R.mipmap.tap_icon_hot),
    WELFARE("福利", R.drawable.welfare_icon, R.drawable.welfare_icon) ,
    ORDER("订单", R.mipmap.tap_icon_odrer_hover, R.mipmap.tap_icon_odrer),
    ME("我的", R.mipmap.tap_icon_mine_hover, R.mipmap.tap_icon_mine);

    private String title;
    private int selectResource;
    private int unSelectResource;

    MenuType(String title, @DrawableRes int selectResource, @DrawableRes int unSelectResource) {
        this.title = title;
        this.selectResource = selectResource;
        this.unSelectResource = unSelectResource;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An enum constant is a single shared instance, so a new title here is seen by every user of
     * this constant for the rest of the process.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectResource() {
        return selectResource;
    }

    public int getUnSelectResource() {
        return unSelectResource;
    }
}
