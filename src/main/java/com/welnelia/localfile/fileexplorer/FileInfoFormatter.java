/*
 * Static helpers for the file browser. They build FileInfo values from the file system and decide
 * which entries are listed, using hidden status, a filename filter and a system directory that is
 * always skipped. They also produce extension-based sort keys and format sizes and times for
 * display. getFileInfo builds on createFileInfo and adds a child count for directories.
 * shouldShowFile reads the global show-hidden setting, while getFileInfo takes it as a parameter.
 */
package com.welnelia.localfile.fileexplorer;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * 文件信息的创建、过滤、排序键和大小、时间的格式化
 */
public class FileInfoFormatter {

    //文档分类的 MIME 类型
    public static final HashSet<String> DOC_MIME_TYPES = new HashSet<>(Arrays.asList(
            "text/plain", "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"));

    //“我的文档”分类（Word、PDF、表格、演示）的 MIME 类型
    public static final HashSet<String> ARTWORK_MIME_TYPES = new HashSet<>(Arrays.asList(
            "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"));

    public static final String ZIP_MIME_TYPE = "application/zip";

    //系统的加密目录，不列出
    private static final String ANDROID_SECURE = ".android_secure";

    /**
     * 由路径创建文件信息，文件不存在时返回 null。修改日期以秒为单位
     */
    public static FileInfo createFileInfo(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInfo info = new FileInfo();
        info.filePath = file.getAbsolutePath();
        info.fileName = file.getName();
        // File.lastModified is in milliseconds, so dividing by 1000 stores seconds. Multiply
        // modifiedDate by 1000 again before passing it to formatTime, which expects milliseconds.
        info.modifiedDate = file.lastModified() / 1000;
        info.canRead = file.canRead();
        info.canWrite = file.canWrite();
        info.isHidden = file.isHidden();
        info.isDir = file.isDirectory();
        // Directories always report size 0 here. A directory's real size is worked out separately
        // when it is needed.
        info.fileSize = info.isDir ? 0 : file.length();
        return info;
    }

    /**
     * 隐藏文件（不显示隐藏文件时）、不符合过滤器的文件和无法列出的目录返回 null。
     * 目录的 count 为其中可显示的文件数
     */
    public static FileInfo getFileInfo(File file, FilenameFilter filter, boolean showHidden) {
        if (file.isHidden() && !showHidden) {
            return null;
        }
        // The filter is called with the parent directory and the name, the same arguments
        // File.listFiles would pass to it.
        if (filter != null && !filter.accept(file.getParentFile(), file.getName())) {
            return null;
        }
        FileInfo info = createFileInfo(file.getPath());
        if (info != null && info.isDir) {
            // The same filter is applied to the children. A directory that cannot be listed, for
            // example because of permissions, makes listFiles return null, and then the whole
            // entry is dropped rather than shown with count 0.
            File[] children = file.listFiles(filter);
            if (children == null) {
                return null;
            }
            for (File child : children) {
                // A child counts only if it would itself be shown: it is not hidden unless hidden
                // files are shown, and it is not the system secure directory.
                if ((!child.isHidden() || showHidden) && isNormalFile(child.getAbsolutePath())) {
                    info.count++;
                }
            }
        }
        return info;
    }

    public static boolean isNormalFile(String path) {
        return !new File(path).getName().equals(ANDROID_SECURE);
    }

    /**
     * 以“.”开头或隐藏的文件只在设置了显示隐藏文件时显示
     */
    public static boolean shouldShowFile(String path) {
        // When the setting is on, everything is shown. Otherwise a file is hidden either if the
        // system reports it hidden or if its name starts with a dot.
        if (FileSettings.getInstance().isShowHidden()) {
            return true;
        }
        File file = new File(path);
        return !file.isHidden() && !file.getName().startsWith(".");
    }

    /**
     * 按类型排序的主键：扩展名
     */
    public static String getSortKey(String fileName) {
        // The text after the last dot is the key: "a.tar.gz" gives "gz", ".nomedia" gives
        // "nomedia", and "README" gives "".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * 扩展名相同时比较的部分：去掉扩展名的文件名
     */
    public static String getSortSuffix(String fileName) {
        // This is the counterpart of getSortKey. "a.tar.gz" gives "a.tar", and a name with no dot
        // is returned unchanged.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * 例如 512 -> "512B"，1536 -> "1.5K"，3221225472 -> "3.0G"
     */
    public static String formatSize(long size) {
        final long kb = 1024;
        final long mb = kb * 1024;
        final long gb = mb * 1024;
        // The thresholds are checked from largest to smallest, so each size gets the largest unit
        // it reaches. Because of rounding, 1048575 bytes is below one MB but prints as "1024.0K".
        // The decimal separator follows the default locale, so it may be a comma.
        if (size >= gb) {
            return String.format(Locale.getDefault(), "%.1fG", (double) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.getDefault(), "%.1fM", (double) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.getDefault(), "%.1fK", (double) size / kb);
        }
        return size + "B";
    }

    /**
     * The context argument is ignored and the result is the same as formatSize(size).
     */
    public static String formatSize(Context context, long size) {
        return formatSize(size);
    }

    /**
     * 按系统的日期、时间格式显示毫秒时间
     */
    public static String formatTime(Context context, long time) {
        Date date = new Date(time);
        // The date and time parts each follow the device's own format settings and are joined with
        // a space.
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
