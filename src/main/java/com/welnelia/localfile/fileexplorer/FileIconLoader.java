/*
 * Picks the icon for a local or uploading file from its path. It sets a resource icon chosen by
 * extension for most files. For image and video files it starts a Glide load of the file itself,
 * and the same resource icon shows while it loads and if it fails.
 */
package com.welnelia.localfile.fileexplorer;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;

import java.io.File;

/**
 * 文件图标：图片和视频显示缩略图，其它文件按扩展名显示类型图标
 */
public class FileIconLoader {

    private final Context context;

    public FileIconLoader(Context context) {
        this.context = context;
    }

    public void loadIcon(FileInfo fileInfo, ImageView imageView) {
        loadIcon(fileInfo.filePath, imageView);
    }

    public void loadIcon(FileUploadInfo uploadInfo, ImageView imageView) {
        loadIcon(uploadInfo.filePath, imageView);
    }

    private void loadIcon(String path, ImageView imageView) {
        // The type icon is worked out first because it is needed in both branches. For
        // "/x/IMG.PNG" the sort key is "PNG", which maps to the pictures icon. A file with no
        // extension gets the "other" icon.
        int res = getIconResource(FileInfoFormatter.getSortKey(new File(path).getName()));
        FileTypes.FileTypeInfo type = FileTypes.getFileTypeForFile(path);
        if (type != null && (FileTypes.isImageFileType(type.fileType) || FileTypes.isVideoFileType(type.fileType))) {
            // Glide decodes the file as a thumbnail. The type icon is both the placeholder and the
            // error image, so a broken media file still shows an icon.
            Glide.with(context).load(new File(path)).apply(new RequestOptions().placeholder(res).error(res)).into(imageView);
        } else {
            imageView.setImageResource(res);
        }
    }

    /**
     * 扩展名（不带“.”）对应的图标
     */
    public static int getIconResource(String extension) {
        // A "." is put in front so getFileTypeForFile finds a dot even when the extension is
        // empty. An empty extension gives ".", then an empty lookup key and null, and so the
        // "other" icon.
        FileTypes.FileTypeInfo type = FileTypes.getFileTypeForFile("." + extension);
        if (type == null) {
            // Zip and rar are not in the FileTypes table, so they are matched here by name before
            // the fallback to "other".
            if ("zip".equalsIgnoreCase(extension) || "rar".equalsIgnoreCase(extension)) {
                return R.mipmap.file_icon_zip;
            }
            return R.mipmap.file_icon_other;
        }
        switch (type.fileType) {
            case FileTypes.FILE_TYPE_AUDIO:
                return R.mipmap.file_icon_music;
            case FileTypes.FILE_TYPE_VIDEO:
                return R.mipmap.file_icon_video;
            case FileTypes.FILE_TYPE_IMAGE:
                return R.mipmap.file_icon_pictures;
            // Any other known type falls back to the document icon, and in the shown table that
            // means only FILE_TYPE_DOCUMENT.
            default:
                return R.mipmap.file_icon_document;
        }
    }
}
