/*
 * Stores and reads values in one private SharedPreferences file, fetched from the CommonCore
 * application on every call. put writes Integer, Long, Boolean and Float with their native
 * accessors and anything else as its toString, saving asynchronously with apply. get chooses its
 * accessor from the class of the default value, so a key should be read with a default of the same
 * type it was written with.
 */
package com.fenriza.commoncore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenriza.commoncore.CommonCore;

/**
 * SharedPreferences 缓存，按默认值的类型读写
 */
public class PreferenceCache {

    private static final String NAME = "ymkc_preference";
    private static PreferenceCache instance;

    /**
     * Double-checked locking creates the single instance lazily, and the lock is taken only while
     * it is still null.
     */
    public static PreferenceCache getInstance() {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return CommonCore.getInstance().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value is written as a null string, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        SharedPreferences sp = preferences();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default also lands here and returns the stored string, or null if the key is
        // absent.
        return sp.getString(key, (String) defaultValue);
    }
}
