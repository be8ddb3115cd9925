/*
 * Parses color strings with Color.parseColor and memoizes the results in a static map shared by
 * all callers, so repeated lookups of the same string skip parsing.
 */
package com.fenriza.ymkc.table.draw2;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class ColorCache {
    private static Map<String, Integer> colorCache = new HashMap<>();

    public static int getColor(String colorStr){
        Integer color = colorCache.get(colorStr);
        if(color != null){
            return color;
        }
        color = Color.parseColor(colorStr);
        colorCache.put(colorStr, color);
        return color;
    }
}
