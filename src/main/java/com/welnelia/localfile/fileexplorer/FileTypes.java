/*
 * A fixed table, filled once when the class loads, that maps lowercase file extensions to a broad
 * media category and a MIME type. Lookups take the text after the last dot of a name or path and
 * lowercase it. Unknown or missing extensions return null, and callers fall back on their own
 * defaults, as the icon loader does.
 */
package com.welnelia.localfile.fileexplorer;

import java.util.HashMap;
import java.util.Locale;

/**
 * 由扩展名得到媒体类型（音频、视频、图片、文档）和 MIME 类型
 */
public class FileTypes {

    /**
     * These category codes are compared by value in switch statements and in the is...FileType
     * checks.
     */
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_IMAGE = 3;
    public static final int FILE_TYPE_DOCUMENT = 4;

    /**
     * An immutable pair of a category code and a MIME type. Its constructor is package-private, so
     * only this table creates instances.
     */
    public static class FileTypeInfo {
        public final int fileType;
        public final String mimeType;

        FileTypeInfo(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keys are lowercase extensions without the dot. Calling add again with the same key would
     * replace the earlier entry.
     */
    private static final HashMap<String, FileTypeInfo> TYPES = new HashMap<>();

    private static void add(String extension, int fileType, String mimeType) {
        TYPES.put(extension, new FileTypeInfo(fileType, mimeType));
    }

    static {
        add("mp3", FILE_TYPE_AUDIO, "audio/mpeg");
        add("m4a", FILE_TYPE_AUDIO, "audio/mp4");
        add("wav", FILE_TYPE_AUDIO, "audio/x-wav");
        add("aac", FILE_TYPE_AUDIO, "audio/aac");
        add("amr", FILE_TYPE_AUDIO, "audio/amr");
        add("ogg", FILE_TYPE_AUDIO, "audio/ogg");
        add("flac", FILE_TYPE_AUDIO, "audio/flac");
        add("mp4", FILE_TYPE_VIDEO, "video/mp4");
        add("3gp", FILE_TYPE_VIDEO, "video/3gpp");
        add("mkv", FILE_TYPE_VIDEO, "video/x-matroska");
        add("avi", FILE_TYPE_VIDEO, "video/avi");
        add("mov", FILE_TYPE_VIDEO, "video/quicktime");
        add("ts", FILE_TYPE_VIDEO, "video/mp2ts");
        add("jpg", FILE_TYPE_IMAGE, "image/jpeg");
        // Both the jpg and jpeg spellings map to the same MIME type.
        add("jpeg", FILE_TYPE_IMAGE, "image/jpeg");
        add("png", FILE_TYPE_IMAGE, "image/png");
        add("gif", FILE_TYPE_IMAGE, "image/gif");
        add("bmp", FILE_TYPE_IMAGE, "image/x-ms-bmp");
        add("webp", FILE_TYPE_IMAGE, "image/webp");
        add("txt", FILE_TYPE_DOCUMENT, "text/plain");
        add("pdf", FILE_TYPE_DOCUMENT, "application/pdf");
        add("doc", FILE_TYPE_DOCUMENT, "application/msword");
        add("docx", FILE_TYPE_DOCUMENT, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        add("xls", FILE_TYPE_DOCUMENT, "application/vnd.ms-excel");
        add("xlsx", FILE_TYPE_DOCUMENT, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        add("ppt", FILE_TYPE_DOCUMENT, "application/vnd.ms-powerpoint");
        add("pptx", FILE_TYPE_DOCUMENT, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
    }

    /**
     * 未知的扩展名返回 null
     */
    public static FileTypeInfo getFileTypeForFile(String fileName) {
        // Null gives -1, the same result as a name with no dot. "photo.JPG" looks up "jpg" and
        // gets image/jpeg. "archive." looks up "" and gets null. Only the last dot counts, so
        // "x.mp3.txt" is a document.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType == FILE_TYPE_AUDIO;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType == FILE_TYPE_VIDEO;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }
}
