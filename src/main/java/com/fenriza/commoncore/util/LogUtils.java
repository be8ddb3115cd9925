/*
 * Routes log calls to android.util.Log under a default tag or the caller's tag. Debug-level output
 * (d and all the methods that forward to it) is written only while isDebug is true. Info, warning,
 * error and exception logs are written regardless of isDebug. Messages pass through
 * String.valueOf, so a null message is logged as the text null.
 */
package com.fenriza.commoncore.util;

import android.util.Log;

import com.fenriza.commoncore.CommonCoreBuildConfig;

/**
 * 日志输出
 */
public class LogUtils {

    /**
     * Default tag used by log(msg), error(msg) and logException.
     */
    private static final String TAG = "YmkjCore";
    //是否输出调试信息（如网络请求日志）
    public static boolean isDebug = CommonCoreBuildConfig.DEBUG;

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        // The throwable goes in as the third argument, so Log appends its stack trace. Its
        // toString becomes the message.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(Throwable e) {
        logException(e);
    }

    public static void logThrowable(Throwable e) {
        logException(e);
    }

    public static void printStackTrace(Throwable e) {
        logException(e);
    }

    public static void print(String msg) {
        log(msg);
    }
}
