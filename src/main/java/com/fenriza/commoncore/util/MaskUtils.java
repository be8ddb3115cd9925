/*
 * Replaces characters 3 to 6 with four asterisks, so "12345678901" becomes "123****8901". Strings
 * of seven characters or fewer are returned unchanged.
 */
package com.fenriza.commoncore.util;

public class MaskUtils {
    public static String maskPhone(String source){
        String str = source;
        if (source.length()>7){
            str=source.substring(0,3)+"****"+source.substring(7);
        }
        return str;
    }

}
