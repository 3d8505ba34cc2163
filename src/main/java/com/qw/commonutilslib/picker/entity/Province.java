package com.qw.commonutilslib.picker.entity;

import java.util.List;

/**
 * A province of the address data with its cities.
 */
public class Province {

    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
