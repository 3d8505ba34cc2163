/*
 * Stores a String array in one text column as comma-joined text and splits it back on read, acting
 * as a greenDAO property converter. Null or empty input maps to null in both directions.
 */
package com.qw.commonutilslib.database;

import com.qw.commonutilslib.utils.StringUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * @Description:   String数组 转换器
 */
public class StringArrayConverter implements PropertyConverter<String[], String> {

    @Override
    public String[] convertToEntityProperty(String databaseValue) {
        return parseStringArray(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(String[] entityProperty) {
        return joinStringArray(entityProperty);
    }
    /**
     * Splits on ",". Java's split drops trailing empty parts, so "a,b," gives ["a","b"] and ","
     * gives an empty array, which is returned as null.
     */
    public String[] parseStringArray(String databaseValue) {
        if (StringUtils.isEmptyOrNull(databaseValue)) {
            return null;
        } else {
           String[] entityProperty= databaseValue.split(",");
           if (entityProperty!=null && entityProperty.length>0){
               return entityProperty;
           }else {
               return null;
           }
        }
    }
    /**
     * Example: ["a","b","c"] becomes "a,b,c". The separator is added only once the builder already
     * holds text.
     */
    public String joinStringArray(String[] entityProperty) {
        if (entityProperty == null || entityProperty.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String link : entityProperty) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(link);
        }
        return sb.toString();
    }
}
