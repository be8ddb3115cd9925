/*
 * Gates Android Log calls on a static level threshold that can be changed at runtime.
 */
package com.welnelia.localfile.fileexplorer.upload.k.b.b;

import android.util.Log;

/**
 * Log util
 *
 */
public class LogUtils {

    public static final int LEVEL_NONE = -1;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_ERROR = 3;

    /**
     * A message prints when level is at least its own constant. The default INFO prints info only,
     * since debug needs 2 and error needs 3, while ERROR prints all three and NONE silences every
     * call.
     */
    public static int level = LEVEL_INFO;

    public static void debug(String tag, String message) {
        if (level >= LEVEL_DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (level >= LEVEL_ERROR) {
            Log.e(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (level >= LEVEL_INFO) {
            Log.i(tag, message);
        }
    }

}
