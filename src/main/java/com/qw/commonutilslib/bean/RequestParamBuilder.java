/*
 * Collects request parameters through chained calls into a map that stays sorted by key.
 */
package com.qw.commonutilslib.bean;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestParamBuilder {

    private SortedMap<String, Object> mParam = null;

    public RequestParamBuilder() {
        mParam = new TreeMap<>();
    }

    public RequestParamBuilder add(String key, Object value) {
        // A null key or value is dropped silently. A repeated key replaces the earlier value.
        if (key != null && value != null)
            mParam.put(key, value);
        return this;
    }

    public RequestParamBuilder addAll(Map<String, Object> param) {
        if (param != null) {
            // Unlike add, this copies null values in. A null key in param makes the TreeMap throw
            // NullPointerException.
            mParam.putAll(param);
        }
        return this;
    }

    public Map<String, Object> build() {
        // Returns the live map, not a copy, so later add calls also change a map already handed
        // out.
        return mParam;
    }

}
