// Stand-in for UGCKit's LogReport (Tencent's usage reporting, not reached here): logs the result.
package com.tencent.qcloud.ugckit.utils;

import android.util.Log;

public class LogReport {

    private static LogReport instance;

    public static synchronized LogReport getInstance() {
        if (instance == null) {
            instance = new LogReport();
        }
        return instance;
    }

    public void reportVideoEdit(int retCode) {
        Log.i("LogReport", "video edit result " + retCode);
    }
}
