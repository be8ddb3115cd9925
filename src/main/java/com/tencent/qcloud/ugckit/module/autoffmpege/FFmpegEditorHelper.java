/*
 * Holds the shared paths and helpers for the FFmpeg jobs; intermediate and result files are kept
 * under fileOperationPath on external storage. createConcatTextFile writes the list that
 * FFmpegCommand.videoConcat(textPath, ...) reads. getFileNameNoEx strips extensions so that the
 * .ts names it derives match the files MediaFile2TS wrote.
 */
package com.tencent.qcloud.ugckit.module.autoffmpege;

import android.os.Environment;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class FFmpegEditorHelper {
    //操作文件目录
    public static final String fileOperationPath = Environment.getExternalStorageDirectory().getPath() + "/ymkcfiles/";
    //操作结果文件名称
    public static final String fileOperationName = "result.mp4";
    //concat text文件
    public static final String fileConcat="ConcatText.txt";

    /**
     * [ffmpeg的引擎stderr日志输出开启]
     *
     * @param open
     */
    public static void openRxFFmpegLog(boolean open) {
        RxFFmpegInvoke.getInstance().setDebug(open);
    }

    /**
     * [创建合并文件text，每行格式 file '目录/名称.ts']
     *
     * @param tsNames 文件路径列表
     */
    public static String createConcatTextFile(List<String> tsNames) {
        // Each entry is cut down to its base name and placed under fileOperationPath with a .ts
        // suffix. Example: ".../input42.ts" becomes "file '<fileOperationPath>input42.ts'". A null
        // list still writes an empty file.
        StringBuffer createBuffer = new StringBuffer();
        if (tsNames != null) {
            for (int i = 0; i < tsNames.size(); i++) {
                File tempFile = new File((String) tsNames.get(i));
                String tsName = FFmpegEditorHelper.getFileNameNoEx(tempFile.getName());
                String tsUrl = fileOperationPath + tsName;
                createBuffer.append(String.format("file '%s.ts'\n", tsUrl));
            }
        }
        try {
            String targetPath = fileOperationPath  + FFmpegEditorHelper.fileConcat;
            // Creates the directory so FileWriter can create the file; a directory that already
            // exists is fine.
            new File(fileOperationPath).mkdirs();
            FileWriter writer = new FileWriter(targetPath);
            writer.write("");
            writer.write(createBuffer.toString());

            writer.flush();
            writer.close();
            return targetPath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null only after an IOException; MediaFile2TS then skips its onFinish call.
        return null;
    }

    /**
     * [获取去掉扩展名的文件名]
     */
    public static String getFileNameNoEx(String filename) {
        // Only the last extension is removed: "a.b.mp4" gives "a.b" and ".ts" gives "". A name
        // without a dot, or null, is returned unchanged.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }
}
