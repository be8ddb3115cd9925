/*
 * Builds paths under the app-specific external files directory for recorded audio. It keeps raw
 * .pcm captures and .mp3 files in separate subfolders and lists what each folder holds. The path
 * getters check that external storage is mounted, add the extension when it is missing, and create
 * the folder before returning the full path.
 */
package com.tencent.qcloud.ugckit.module.effect.bgm.record;

import android.os.Environment;
import android.text.TextUtils;

import com.fenriza.commoncore.CommonCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Record File configuration
 */
public class RecordFileUtil {
    private static String rootPath = "AudioRecord";
    /**
     * Both base paths are built once, when the class loads, from the rootPath value at that
     * moment, giving /AudioRecord/pcm/ and /AudioRecord/mp3/. Later changes to rootPath leave them
     * unchanged.
     */
    private static final String AUDIO_PCM_BASEPATH = "/" + rootPath + "/pcm/";
    public  static final String AUDIO_WAV_BASEPATH = "/" + rootPath + "/mp3/";

    public static String getPcmFileAbsolutePath(String fileName) {
        // An empty or null name fails before any storage check.
        if (TextUtils.isEmpty(fileName)) throw new NullPointerException("fileName isEmpty");
        if (!isSdcardExit()) throw new IllegalStateException("sd card no found");
        String mAudioRawPath = "";
        // For example, "take1" becomes <external files dir>/AudioRecord/pcm/take1.pcm.
        if (isSdcardExit()) {
            // The extension check is case-sensitive, so "a.PCM" becomes "a.PCM.pcm".
            if (!fileName.endsWith(".pcm")) {
                fileName = fileName + ".pcm";
            }
            String fileBasePath = CommonCore.getInstance().getApplication().getExternalFilesDir(null) + AUDIO_PCM_BASEPATH;
            File file = new File(fileBasePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            mAudioRawPath = fileBasePath + fileName;
        }
        return mAudioRawPath;
    }

    /**
     * 获取pcm文件列表
     */
    public static List<File> getPcmFiles() {
        List<File> list = new ArrayList<>();
        String fileBasePath = CommonCore.getInstance().getApplication().getExternalFilesDir(null) + AUDIO_PCM_BASEPATH;
        File baseFile = new File(fileBasePath);
        if(baseFile.exists()){
            File [] files = baseFile.listFiles();
            for(int i=0;i<files.length;i++){
                list.add(files[i]);
            }
        }
        return list;
    }

    public static String getWavFileAbsolutePath(String fileName) {
        // Only null is rejected here, so an empty name passes and becomes ".mp3".
        if (fileName == null) throw new NullPointerException("fileName can't be null");
        if (!isSdcardExit()) throw new IllegalStateException("sd card no found");
        String mAudioWavPath = "";
        if (isSdcardExit()) {
            if (!fileName.endsWith(".mp3")) {
                fileName = fileName + ".mp3";
            }
            String fileBasePath = CommonCore.getInstance().getApplication().getExternalFilesDir(null) + AUDIO_WAV_BASEPATH;
            File file = new File(fileBasePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            mAudioWavPath = fileBasePath + fileName;
        }
        return mAudioWavPath;
    }

    /**
     * 获取mp3文件列表
     */
    public static List<File> getWavFiles() {
        List<File> list = new ArrayList<>();
        String fileBasePath = CommonCore.getInstance().getApplication().getExternalFilesDir(null) + AUDIO_WAV_BASEPATH;
        File baseFile = new File(fileBasePath);
        if(baseFile.exists()){
            File [] files = baseFile.listFiles();
            for(int i=0;i<files.length;i++){
                list.add(files[i]);
            }
        }
        return list;
    }


    /**
     * 检测是否有SD存储路径
     *
     * @return boolean
     */
    public static boolean isSdcardExit() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置根目录名称
     * @param rootPath 根目录名称
     */
    private static void setRootPath(String rootPath) {
        RecordFileUtil.rootPath = rootPath;
    }
}
