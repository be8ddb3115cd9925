/*
 * Builds a file base name from the current local time plus the first 8 characters of a random
 * UUID, so names made within the same second almost always differ.
 */
package com.fenriza.commoncore.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 文件名生成
 */
public class FileNameUtils {

    //不重复的新文件名（不含扩展名）：时间加随机串
    public static String newName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_"
                + UUID.randomUUID().toString().substring(0, 8);
    }
}
