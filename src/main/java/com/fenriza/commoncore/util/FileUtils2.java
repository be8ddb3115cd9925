/*
 * Static file helpers built around extensions and MIME types. getExtension and
 * getFileTypeByExtension feed the category, image and open-file checks, and categories map to the
 * folders in StorageConstants. Resource lookups search a folder by base name first and then by
 * content hash, trying the template folder before the archive folder. Copies and downloads share
 * write, which removes a partly written file on failure. Most methods report failure by returning
 * false or null and logging, rather than throwing.
 */
package com.fenriza.commoncore.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.fenriza.commoncore.constants.StorageConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * 文件操作
 */
public class FileUtils2 {

    //文件分类，与 StorageConstants 下的目录对应
    public static final int CATEGORY_VIDEO = 1;
    public static final int CATEGORY_MUSIC = 2;
    public static final int CATEGORY_IMAGE = 3;
    public static final int CATEGORY_DOCUMENT = 4;
    public static final int CATEGORY_OTHER = 5;

    /**
     * isDocument compares against these by exact, case-sensitive match: plain text, PDF, and Word,
     * Excel and PowerPoint in both their older and Office Open XML forms.
     */
    private static final String[] DOCUMENT_MIME_TYPES = {"text/plain", "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"};

    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last path segment is examined, so dots in folder names are ignored: "a/b.v2/c"
        // gives "", "x.tar.gz" gives "gz", and ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getFileName(String path) {
        return TextUtils.isEmpty(path) ? "" : new File(path).getName();
    }

    //由扩展名得到 MIME 类型，未知时为 "*/*"
    public static String getFileTypeByExtension(String extension) {
        // Accepts "pdf" and ".pdf" alike, stripping only one leading dot and lowercasing before
        // the lookup.
        if (TextUtils.isEmpty(extension)) {
            return "*/*";
        }
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return mime == null ? "*/*" : mime;
    }

    public static String getMimeType(File file) {
        return getFileTypeByExtension(getExtension(file.getName()));
    }

    public static String getFileType(File file) {
        return getMimeType(file);
    }

    public static boolean isDocument(String mimeType) {
        for (String type : DOCUMENT_MIME_TYPES) {
            if (type.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    //由扩展名判断文件分类
    public static int getFileCategory(String extension) {
        String mime = getFileTypeByExtension(extension);
        if (mime.startsWith("video/")) {
            return CATEGORY_VIDEO;
        } else if (mime.startsWith("audio/")) {
            return CATEGORY_MUSIC;
        } else if (mime.startsWith("image/")) {
            return CATEGORY_IMAGE;
        } else if (isDocument(mime)) {
            return CATEGORY_DOCUMENT;
        }
        return CATEGORY_OTHER;
    }

    public static String getCategoryDirectory(int category) {
        switch (category) {
            case CATEGORY_VIDEO:
                return StorageConstants.VIDEO_DIR;
            case CATEGORY_MUSIC:
                return StorageConstants.MUSIC_DIR;
            case CATEGORY_IMAGE:
                return StorageConstants.IMAGE_DIR;
            case CATEGORY_DOCUMENT:
                return StorageConstants.DOCUMENT_DIR;
            // Any value outside the four known categories falls back to OTHER_DIR.
            default:
                return StorageConstants.OTHER_DIR;
        }
    }

    public static long getFileLength(File file) {
        // A missing file also gives 0, as File.length does.
        return file == null ? 0 : file.length();
    }

    public static boolean isFileExists(String path) {
        // True only for an existing regular file; a directory gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean createDirs(String path) {
        File dir = new File(path);
        // True if the folder already exists or was created; false if a regular file sits at that
        // path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createOrExistsDir(String path) {
        return createDirs(path);
    }

    //目录下以 prefix 开头的文件（夹）个数
    public static int countFiles(String dir, String prefix) {
        File[] files = new File(dir).listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                // A null prefix counts every entry. Sub-folders are counted like files, and a
                // missing folder gives 0.
                if (prefix == null || file.getName().startsWith(prefix)) {
                    count++;
                }
            }
        }
        return count;
    }

    //目录（含子目录）下文件的总大小
    public static long getDirSize(String path) {
        return size(new File(path));
    }

    /**
     * Recurses through sub-folders, summing file lengths; unreadable or missing folders add 0.
     */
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

    //删除文件或目录
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    private static boolean delete(File file) {
        // Children are removed first because File.delete fails on a non-empty folder. Their
        // results are ignored, and the return value is the final delete of the file itself, so it
        // is false if anything inside could not be removed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static String readFile(File file) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            // The buffer is sized from the length at open time, and the loop fills it across short
            // reads. If the file shrinks meanwhile, only the bytes actually read are decoded as
            // UTF-8, and any failure is logged and gives null.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    //把响应体写入文件
    public static boolean saveResponseBody(ResponseBody body, String path) {
        if (body == null) {
            return false;
        }
        File file = new File(path);
        // Missing parent folders are created before writing, and the input stream is closed by
        // try-with-resources.
        if (file.getParentFile() != null) {
            createDirs(file.getParent());
        }
        try (InputStream in = body.byteStream()) {
            return write(in, file);
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
    }

    //把输入流写入文件，写入失败时删除不完整的文件
    private static boolean write(InputStream in, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Returning here skips the delete below, so only the failure path removes the partial
            // file, after the output stream has been closed.
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        file.delete();
        return false;
    }

    //用系统应用打开文件
    public static void openFile(Context context, String path) {
        File file = new File(path);
        // The authority must match a FileProvider declared under the package name plus
        // ".versionProvider"; a file outside that provider's configured paths makes getUriForFile
        // throw.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file));
        // The read grant lets the chosen app open the content Uri, and NEW_TASK allows starting it
        // from a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有可以打开该文件的应用");
        }
    }

    //按扩展名判断是否为图片
    public static boolean isImageFile(String path) {
        return getFileTypeByExtension(getExtension(path)).startsWith("image/");
    }

    //目录下主文件名（不含扩展名）或内容 MD5 为 key 的文件路径，没有时为 null
    public static String findFile(String dir, String key) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(key)) {
            return null;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        // Name matches are tried over the whole folder before any hashing, so the costlier hash
        // pass only runs when no base name equals key.
        for (File file : files) {
            if (file.isFile() && key.equals(PathUtils.getNameWithoutExtension(file.getPath()))) {
                return file.getPath();
            }
        }
        for (File file : files) {
            if (file.isFile() && key.equals(PathUtils.getFileHash(file))) {
                return file.getPath();
            }
        }
        return null;
    }

    //目录下各文件的主文件名（不含扩展名）
    public static List<String> listFiles(String dir) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // Two files that differ only by extension give the same name twice.
                    names.add(PathUtils.getNameWithoutExtension(file.getPath()));
                }
            }
        }
        return names;
    }

    //目录下第一个扩展名为 suffix 的文件路径，没有时为 null
    public static String getFileBySuffix(String dir, String suffix) {
        File[] files = new File(dir).listFiles();
        if (files != null && !TextUtils.isEmpty(suffix)) {
            for (File file : files) {
                // The match is case-insensitive, and "first" follows listFiles order, which is not
                // sorted.
                if (file.isFile() && suffix.equalsIgnoreCase(getExtension(file.getPath()))) {
                    return file.getPath();
                }
            }
        }
        return null;
    }

    //作品资源（作品目录 DOCUMENT_DIR/作品id 下，以文件 hash 为 key）的本地路径，没有时为 null
    public static String getLocalResourcePath(String archiveId, String key) {
        return findFile(StorageConstants.DOCUMENT_DIR + File.separator + archiveId, key);
    }

    //作品资源的本地路径，尚未存在时为它在作品目录下的默认路径
    public static String buildPath(String archiveId, String key) {
        String path = getLocalResourcePath(archiveId, key);
        // The default path uses key with no extension: archive "42" and key "abc" give
        // DOCUMENT_DIR/42/abc.
        return path != null ? path : StorageConstants.DOCUMENT_DIR + File.separator + archiveId + File.separator + key;
    }

    //已下载的模板资源（TEMPLATE_PATH/id 下）的本地路径，没有时为 null
    public static String findDownloadedFile(String templateId, String key) {
        return findFile(StorageConstants.TEMPLATE_PATH + File.separator + templateId, key);
    }

    //资源路径：先找模板目录，再找作品目录
    public static String getResourcePath(String id, String key) {
        String path = findDownloadedFile(id, key);
        // Falls back to buildPath, so this never returns null, even when the file exists in
        // neither folder.
        return path != null ? path : buildPath(id, key);
    }

    //复制文件到 dir/name，成功返回 true
    public static boolean copyFile(File src, String dir, String name) {
        if (src == null || !src.isFile() || TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        createDirs(dir);
        File target = new File(dir, name);
        // Copying a file onto itself returns true at once, because opening an output stream on the
        // source would truncate it before it is read. A different existing target is overwritten.
        if (target.getAbsoluteFile().equals(src.getAbsoluteFile())) {
            return true;
        }
        try (InputStream in = new java.io.FileInputStream(src)) {
            return write(in, target);
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
    }

    //在同一目录下复制为新文件名
    public static boolean copyFile(File src, String newName) {
        // A file with no parent folder gives a null dir, which copyFile rejects with false.
        return src != null && copyFile(src, src.getParent(), newName);
    }

    //同一目录下重命名
    public static boolean renameFile(File file, String newName) {
        // Renames within the same folder; false if the file is missing or renameTo fails.
        return file != null && file.exists() && file.renameTo(new File(file.getParentFile(), newName));
    }

    public static Uri getUri(String path) {
        // Builds a file-scheme Uri directly; unlike openFile, it does not go through FileProvider.
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    //由 Uri 得到文件路径：file 直接取路径，content 查询媒体库的 _data 列
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes are looked up through the content resolver's _data column; a null cursor,
        // no rows or any exception gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }

    //取视频第一帧保存为 JPEG（dir/name），成功返回 true
    public static boolean saveVideoFrame(String dir, String name, String videoPath) {
        if (!isFileExists(videoPath)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            // No frame means false with nothing written, and the folder is only created once a
            // frame exists.
            if (frame == null) {
                return false;
            }
            createDirs(dir);
            ViewScreenshotUtils.saveBitmapAsJpeg(frame, new File(dir, name).getPath());
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        } finally {
            try {
                // An exception from release is only logged, so it cannot replace the result
                // already returned.
                retriever.release();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }
}
