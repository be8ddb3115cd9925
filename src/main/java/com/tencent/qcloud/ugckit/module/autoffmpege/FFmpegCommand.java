package com.tencent.qcloud.ugckit.module.autoffmpege;

import java.io.File;
import java.util.List;

/**
 * ffmepg 命令拼装类
 */
public class FFmpegCommand {

    /**
     * [将mp4转为ts]
     *
     * @param mediaFile [输入文件]
     * @param tsName    [ts名称]
     * @param dirPath   [输出目录]
     */
    public static String videoByTsFile(String mediaFile, String tsName,String dirPath) {
        // Streams are copied without re-encoding. h264_mp4toannexb rewrites H.264 into the Annex B
        // form that MPEG-TS needs. dirPath is joined directly with tsName, so it must end with a
        // separator.
        return String.format("ffmpeg -i %s -vcodec copy -acodec copy -vbsf h264_mp4toannexb %s", mediaFile,
                dirPath + tsName);
    }

    /**
     * [按concat命令文本的顺序拼接视频]
     *
     * @param textPath  【text文本地址】
     * @param mediaFile 【合并的文件】
     */
    public static String videoConcat(String textPath, String mediaFile) {
        // -safe 0 lets the list file hold absolute paths, and -y overwrites an existing output.
        return String.format("ffmpeg -y -f concat -safe 0 -i %s " + mediaFile, textPath);
    }

    /**
     * [将多个ts按序拼接进入mp4]
     *
     * @param videos [输入文件]
     */
    public static String videoConcat(List<String> videos, String outputFile) {
        // Each input is mapped to fileOperationPath plus its base name plus ".ts". The result is
        // written to outputFile. aac_adtstoasc converts TS-style AAC for
        // the MP4 container, and +faststart moves the index to the front of the file.
        StringBuffer createBuffer = new StringBuffer();
        createBuffer.append("ffmpeg -i \"concat:");
        //拼接ts文件--  input1.ts|input2.ts
        for (int i = 0; i < videos.size(); i++) {
            File tempFile = new File((String) videos.get(i));
            String fileName = FFmpegEditorHelper.fileOperationPath + FFmpegEditorHelper.getFileNameNoEx(tempFile.getName()) + ".ts";
            createBuffer.append(fileName);
            if (videos.size() - 1 != i) {
                createBuffer.append("|");
            }
        }
        createBuffer.append("\" -c copy -bsf:a aac_adtstoasc -movflags +faststart " +
                outputFile);
        return createBuffer.toString();
    }

    /**
     * [视频转gif]
     *
     * @param src    [输入文件]
     * @param output [输出文件]
     */
    public static String video2Gif(String src, String output) {
        // Takes the first 7 seconds at 5 fps, scaled to 280x606.
        return String.format("ffmpeg -y -ss 0 -t 7 -i %s -r 5 -s 280x606 -preset superfast %s", src, output);
    }

    /**
     * [图片转视频]
     *
     * @param src   [资源]
     * @param times [单秒]
     */
    public static String photoConversion2Video(String src, String output, int times) {
        // Loops one image for `times` seconds at 25 fps with a 1.1 zoom. x starts at 100 and moves
        // back one pixel per frame.
        return String.format("ffmpeg -y -loop 1 -r 25 -i %s -vf zoompan=z=1.1:x='if(eq(x,0),100,x-1)':s='960*540' -t %s -pix_fmt yuv420p %s", src, times, output);
    }

    /**
     * [音频、视频裁剪]
     *
     * @param src
     * @param startTime
     * @param endTime
     * @param ouput
     */
    public static String cutVideo(String src, String startTime, String endTime, String ouput) {
        // -ss after -i seeks by decoding, and there is no -c copy, so the streams are re-encoded.
        return String.format("ffmpeg -i %s -ss %s -to %s %s -y", src, startTime, endTime, ouput);
    }

    /**
     * [音频、视频裁剪]
     *
     * @param src
     * @param startTime
     * @param time      [时长]
     * @param ouput
     */
    @Deprecated
    public static String cutVideo(String src, String startTime, long time, String ouput) {
        // -ss before -i seeks on the input, and with -c copy the cut can only start on a keyframe.
        return String.format("ffmpeg -ss %s -t %s -i %s -c copy %s", startTime, time, src, ouput);
    }

    public static void getImgByVideoTime() {
    }

}
