// Stand-in for UGCKit's DateTimeUtil: a duration in ms as mm:ss.
package com.tencent.qcloud.ugckit.utils;

import java.util.Locale;

public class DateTimeUtil {

    public static String duration(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
