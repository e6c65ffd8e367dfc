package com.bramerel.ebec.home;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of the main screen's bottom bar, taken from its menu entry.
 */
public class TabEntity implements CustomTabEntity {

    private final MenuType mMenuType;

    public TabEntity(MenuType menuType) {
        mMenuType = menuType;
    }

    @Override
    public String getTabTitle() {
        return mMenuType.getTitle();
    }

    @Override
    public int getTabSelectedIcon() {
        return mMenuType.getSelectResource();
    }

    @Override
    public int getTabUnselectedIcon() {
        return mMenuType.getUnSelectResource();
    }
}
