/*
 * Pairs a province name with its CityInfo list, read through getters only.
 */
package com.bramerel.model;

import java.util.List;

/**
 * 省份 and its cities.
 */
public class ProvinceInfo {
    private String name;
    private List<CityInfo> cityInfos;

    public String getName() {
        return name;
    }

    public List<CityInfo> getCityInfos() {
        return cityInfos;
    }
}
