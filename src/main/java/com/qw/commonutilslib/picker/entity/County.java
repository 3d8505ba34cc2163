package com.qw.commonutilslib.picker.entity;

/**
 * A county of the address data (assets city.json).
 */
public class County {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
