/*
 * Wraps SharedPreferences files and keeps one instance per file name in a static cache, so every
 * caller asking for the same name shares the same store. Writes go through apply, which updates
 * memory at once and saves to disk in the background. When no default is given, reads fall back to
 * "" for strings and -1 for longs.
 */
package com.qw.commonutilslib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

    public static PreferenceStore getDefault() {
        return get("");
    }

    /**
     * Entries are never evicted, so they live as long as the process.
     */
    private static Map<String, PreferenceStore> cache = new HashMap<>();

    /**
     * A null, empty or whitespace-only name maps to the default file, so get("  ") and
     * getDefault() return the same object.
     */
    public static PreferenceStore get(String name) {
        if (isBlank(name)) {
            name = "YF_Share";
        }
        PreferenceStore self = cache.get(name);
        if (self == null) {
            self = new PreferenceStore(name);
            cache.put(name, self);
        }
        return self;
    }

    private SharedPreferences preferences;

    private PreferenceStore(String name) {
        preferences = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * Whitespace-only input counts as blank: "\t " returns true, while " a" returns false at its
     * second character.
     */
    private static boolean isBlank(final CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
