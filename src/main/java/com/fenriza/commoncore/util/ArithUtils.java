/*
 * Does decimal arithmetic with BigDecimal to avoid binary floating-point error. Double arguments
 * go through Double.toString, so 0.1 enters as exactly 0.1. String arguments are parsed directly.
 * Most results pass through stripTrailingZeros, which gives plain notation without trailing zeros.
 * addString, multiplyString, divideString and divideStringScaled catch failures and return null,
 * and multiplyScaled returns 0 on failure. The other methods let NumberFormatException,
 * ArithmeticException or unboxing NullPointerException propagate.
 */
package com.fenriza.commoncore.util;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Description: BigDecimal工具类
 */
public class ArithUtils {
    //默认除法运算精度
    private static final Integer DEFAULT_SCALE = 2;

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static Double add2(Double v1, Double v2) {
        // For example, 0.1 + 0.2 gives exactly 0.3 here, while plain double addition gives
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        String bigDecimal = stripTrailingZeros(b1.add(b2).toString());
        BigDecimal b3 = new BigDecimal(bigDecimal);
        return b3.doubleValue();
    }


    /**
     * 相减运算
     *
     * @return 两个参数的差
     */
    public static double subtract2(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        String bigDecimalStr = stripTrailingZeros(b1.subtract(b2).toString());
        return new BigDecimal(bigDecimalStr).doubleValue();
    }

    /**
     * 相减运算
     *
     * @return 两个参数的差
     */
    public static String subtractString(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        String bigDecimalStr = stripTrailingZeros(b1.subtract(b2).toString());
        return bigDecimalStr;

    }

    /**
     * 除运算
     *
     * @return 两个参数的商，失败返回null
     */
    public static String divideString(String v1, String v2) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            // DECIMAL128 keeps 34 significant digits, so a non-terminating quotient such as 1/3 is
            // rounded instead of throwing. A zero divisor throws ArithmeticException, which is
            // caught and turned into null.
            String bigDecimalStr = stripTrailingZeros(b1.divide(b2, MathContext.DECIMAL128).toString());
            return bigDecimalStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @param v3 加数
     * @return 三个参数的和
     */
    public static Double addAll(Double v1, Double v2, Double v3) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        String bigDecimal = stripTrailingZeros(b1.add(b2).add(b3).toString());
        return new BigDecimal(bigDecimal).doubleValue();
    }

    /**
     * 相减运算
     *
     * @return v1减去v2和v3的差
     */
    public static double subtractAll(Double v1, Double v2, Double v3) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        String bigDecimalStr = stripTrailingZeros(b1.subtract(b2).subtract(b3).toString());
        return new BigDecimal(bigDecimalStr).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static Double multiply2(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 乘法运算，失败返回null
     */
    public static String multiplyString(String v1, String vs) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(vs);
            String bigDecimalStr = stripTrailingZeros(b1.multiply(b2).toString());
            return bigDecimalStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 乘法运算,并保留指定的小数位数，不四舍五入
     *
     * @param scale 保留的小数位数
     */
    public static double multiplyScaled(String v1, String vs, int scale) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(vs);
            // ROUND_DOWN truncates toward zero. For example, "1.239" × "1" at scale 2 gives 1.23,
            // and "-1.239" gives -1.23. An unparseable argument returns 0, the same value as a
            // real zero product.
            return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，按默认精度（2位）
     * 四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static Double divide2(Double v1, Double v2) {
        return divideScaled(v1, v2, DEFAULT_SCALE);
    }

    /**
     * 五个数精确相加，结果去除无效零
     */
    public static String sumFive(Double v1, Double v2, Double v3, Double v4, Double v5) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        BigDecimal b4 = new BigDecimal(Double.toString(v4));
        BigDecimal b5 = new BigDecimal(Double.toString(v5));
        //去除他的小数为0的,但因还有小数位的依旧保留所有的小数位
        String bigDecimal = stripTrailingZeros(b1.add(b2).add(b3).add(b4).add(b5).toString());
        bigDecimal = stripTrailingZeros(bigDecimal);

        return bigDecimal;
    }

    public static int compare(String str1, String str2) {
        BigDecimal bigDecimal1 = new BigDecimal(str1);
        BigDecimal bigDecimal2 = new BigDecimal(str2);
        // Returns -1, 0 or 1. compareTo ignores scale, so "1.0" and "1" compare equal.
        return bigDecimal1.compareTo(bigDecimal2);
    }


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static Double divideScaled(Double v1, Double v2, Integer scale) {

        // Rounds half up at the given scale. For example, 2/3 at scale 2 gives 0.67 and 1/8 gives
        // 0.13. A zero divisor throws ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 四舍五入函数
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the given scale just rounds. It starts from the decimal text of v, so
        // 2.345 at scale 2 gives 2.35.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 去除无效零
     */
    public static String stripTrailingZeros(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        try {
            // Zero written with one or two decimals maps straight to "0". Other input goes through
            // BigDecimal: "1.500" becomes "1.5", and "100" stays "100" because toPlainString
            // avoids "1E+2". Unparseable input is returned unchanged.
            if ("0.00".equals(number)) {
                number = "0";
                return number;
            }

            if ("0.0".equals(number)) {
                number = "0";
                return number;
            }
            BigDecimal decimal = new BigDecimal(number);
            number = decimal.stripTrailingZeros().toPlainString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }


    /**
     * desc:	截取指定位数字符串(不四舍五入)
     */
    public static String truncate(String str, int scale) {
        String result = str;
        try {
            BigDecimal bigDecimal = new BigDecimal(str);
            // Drops the digits beyond scale without rounding. For example, "3.789" at scale 2
            // gives "3.78", and "2.100" gives "2.10" and then "2.1".
            BigDecimal data = bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN);
            String temp = data.toString();
            result = stripTrailingZeros(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * desc:	比较str1和str2*str3
     */
    public static int compareWithProduct(String str1, String str2, String str3) {
        int result = 0;
        // The product is exact, so "0.3" compared with "0.1" × "3" returns 0.
        BigDecimal bigStr1 = new BigDecimal(str1);
        BigDecimal bigStr2 = new BigDecimal(str2);
        BigDecimal bigStr3 = new BigDecimal(str3);
        BigDecimal bigStr = bigStr2.multiply(bigStr3);
        result = bigStr1.compareTo(bigStr);
        return result;
    }

    public static void trimDecimals(Editable s, EditText editText) {
        // When more than two characters follow the dot, deletes the single character at the third
        // decimal place, so "1.234" becomes "1.23". Only one character is removed per call.
        int posDot = editText.getText().toString().trim().indexOf(".");
        if (posDot >= 0) {
            // check if there are more than 2 digits past the decimal point
            if (editText.length() - posDot - 1 > 2) {
                // delete the extra digit
                s.delete(posDot + 3, posDot + 4);
            }
        }
    }

    /**
     * 保留两位小数
     */
    public static String formatTwoDecimals(double number) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(number));
        // Rounds half up to two places, then strips zeros. For example, 2.005 gives "2.01", 3.10
        // gives "3.1" and 4.0 gives "4".
        BigDecimal bigDecimal2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        String bigDecimalStr = stripTrailingZeros(bigDecimal2.toString());
        return bigDecimalStr;
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static String addString(String v1, String v2) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            String bigDecimal = stripTrailingZeros(b1.add(b2).toString());
            return bigDecimal;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 相除运算，第三个参数作为BigDecimal的舍入模式传入
     *
     * @return 两个参数相除运算的结果，失败返回null
     */
    public static String divideStringScaled(String v1, String v2, int scale) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            // The int goes to divide(BigDecimal, int) as a rounding mode, so the quotient keeps
            // the scale of v1. For example, "10.00" / "3" with 4 (ROUND_HALF_UP) gives "3.33".
            // Mode 7, ROUND_UNNECESSARY, throws when rounding is needed, and values outside 0..7
            // throw. Both are caught and turned into null.
            String bigDecimalStr = stripTrailingZeros(b1.divide(b2, scale).toString());
            return bigDecimalStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
