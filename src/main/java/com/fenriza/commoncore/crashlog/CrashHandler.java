/*
 * Process-wide exception logger: a lazily created single instance logs each throwable under the
 * given location tag, and can rethrow it to the caller.
 */
package com.fenriza.commoncore.crashlog;

import android.util.Log;

/**
 * 异常记录
 */
public class CrashHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 记录异常；rethrow 为 true 时把异常继续抛出
     */
    public void handleException(Throwable throwable, String where, boolean rethrow) {
        Log.e(TAG, where, throwable);
        if (rethrow) {
            // A RuntimeException is rethrown unchanged; checked exceptions and Errors are wrapped,
            // so callers see a RuntimeException whose cause is the original.
            throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
        }
    }
}
