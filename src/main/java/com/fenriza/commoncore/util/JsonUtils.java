/*
 * Converts objects to and from JSON with one shared Gson instance. Any parsing failure is logged
 * through LogUtils and returns null instead of throwing.
 */
package com.fenriza.commoncore.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 序列化工具
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String encode(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * The TypeToken carries the element type, which a raw List class cannot, for example new
     * TypeToken<List<Item>>(){}.
     */
    public static <T> List<T> fromJsonList(String json, TypeToken<List<T>> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }
}
