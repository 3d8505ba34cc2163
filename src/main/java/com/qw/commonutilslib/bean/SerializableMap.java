/*
 * Wraps a Map so it can travel as one Serializable object. The map implementation and each value
 * must be serializable too, or serialization fails at runtime.
 */
package com.qw.commonutilslib.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 用 Bundle 传递 Map
 */
public class SerializableMap implements Serializable {
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
