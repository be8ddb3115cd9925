/*
 * Two file-removal helpers: deleting a path on disk, and removing the matching rows from the
 * external media store so galleries and players stop listing them. They are separate calls, and a
 * caller that deletes a file must also call deleteFileFromIndex if the index should follow.
 */
package com.welnelia.localfile.fileexplorer;

import android.content.Context;
import android.provider.MediaStore;

import com.fenriza.commoncore.util.FileUtils2;

/**
 * 删除文件并同步媒体库索引
 */
public class FileOperator {

    /**
     * 删除文件或目录
     */
    public static boolean deleteFile(Context context, String path) {
        // The context argument is not used by this method.
        return FileUtils2.deleteFile(path);
    }

    /**
     * 从媒体库中删除该路径的记录，withChildren 为 true 时连同目录下的记录一起删除
     */
    public static int deleteFileFromIndex(Context context, String path, boolean withChildren) {
        if (context == null || path == null) {
            // Null input deletes nothing and reports 0 rows.
            return 0;
        }
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] args = new String[]{path};
        if (withChildren) {
            where = where + " OR " + MediaStore.MediaColumns.DATA + " LIKE ? ESCAPE '\\'";
            args = new String[]{path, escapeLike(path) + "/%"};
        }
        // Returns how many media rows the content resolver removed.
        return context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), where, args);
    }

    private static String escapeLike(String s) {
        // The backslash is escaped first. If it were escaped later, the backslashes added for "%"
        // and "_" would be doubled.
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
