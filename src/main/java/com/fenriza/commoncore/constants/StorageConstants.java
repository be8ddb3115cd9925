/*
 * App storage paths, all built from one root folder under external storage that is resolved once,
 * when the class is initialised. By common convention, folder names starting with a dot are
 * hidden.
 */
package com.fenriza.commoncore.constants;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储目录
 */
public class StorageConstants {

    //应用根目录，即“我的文件夹”
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ymkc";
    /**
     * These five category folders are the targets returned by FileUtils2.getCategoryDirectory.
     */
    public static final String VIDEO_DIR = ROOT_DIR + File.separator + "视频";
    public static final String MUSIC_DIR = ROOT_DIR + File.separator + "音乐";
    public static final String DOCUMENT_DIR = ROOT_DIR + File.separator + "文档";
    public static final String IMAGE_DIR = ROOT_DIR + File.separator + "图片";
    public static final String OTHER_DIR = ROOT_DIR + File.separator + "其它";
    //协作图稿资源
    public static final String ARTWORK_DIR = ROOT_DIR + File.separator + ".artwork";
    //临时文件
    public static final String CACHE_DIR = ROOT_DIR + File.separator + ".cache";
    //模板资源下载目录
    public static final String TEMPLATE_PATH = ROOT_DIR + File.separator + ".template";
    //PDF 导出目录
    public static final String EXPORT_PATH = ROOT_DIR + File.separator + "导出";
}
