/*
 * Generic page of results whose rows are of type T, and null when absent.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * 分页列表：{"total":..,"rows":[..]}
 */
public class BaseInnerBean<T> extends BaseModel {
    private List<T> rows;

    public List<T> getRows() {
        return rows;
    }
}
