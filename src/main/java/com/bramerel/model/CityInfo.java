package com.bramerel.model;

/**
 * 城市, listed under its ProvinceInfo.
 */
public class CityInfo {
    private String name;

    public String getName() {
        return name;
    }
}
