// Stand-in for TUIKit's FileUtil: the size of a file or folder in the asked unit.
package com.tencent.qcloud.tim.uikit.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * sizeType 1 B, 2 KB, 3 MB, 4 GB; two decimals. 0 when the path is missing.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        long bytes = size(new File(path));
        double divisor = Math.pow(1024, Math.max(0, sizeType - 1));
        return new BigDecimal(bytes / divisor).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
