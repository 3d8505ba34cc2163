package com.qw.commonutilslib.picker.entity;

import java.util.List;

/**
 * A city of the address data with its counties.
 */
public class City {

    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
