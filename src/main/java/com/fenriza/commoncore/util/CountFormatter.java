/*
 * Shortens a whole-number count. Values of 10000 or more become the count divided by 10000,
 * truncated to one decimal, plus "W", so "123456" gives "12.3W". Smaller values are returned
 * unchanged, and unparseable input is logged and becomes "0".
 */
package com.fenriza.commoncore.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Description: 数量格式化工具
 */
public class CountFormatter {
    public static String abbreviate(String source) {
        String result = source;
        try {
            if (new BigInteger(source).compareTo(BigInteger.valueOf(10000)) >= 0) {
                BigDecimal bigDecimal = new BigDecimal(source).divide(new BigDecimal(10000), 1, RoundingMode.DOWN);
                result = bigDecimal.toString() + "W";
            }
        } catch (Throwable throwable) {
            LogUtils.error(throwable.toString());
            result = "0";
        }
        return result;
    }

}
