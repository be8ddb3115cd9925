package com.welnelia.localfile.fileexplorer.upload;

import com.welnelia.localfile.fileexplorer.FileCategoryHelper;

import java.io.Serializable;

/**
 * Upload state for one file. progress, uploadBlock, status, isUpload, path, pName and pid are
 * saved to the database, so an interrupted upload can resume.
 */
public class FileUploadInfo implements Serializable {
    public FileCategoryHelper.FileCategory fileCategory;
    //上传路径
    public String path;
    //数据库id
    public long dbId;
    //上传的文件名
    public String fileName;

    //上传的文件路径
    public String filePath;
    //文件的哈希值
    public String fileHashCode;
    //上传文件的总大小
    public long fileSize;
    //进度条进度
    public int intProgress;
    /**
     * Bytes uploaded so far, updated while a block is being sent; a resume starts at uploadBlock.
     */
    public long progress;
    //是否上传
    public boolean isUpload;
    //文件没有上传成功，记录已经上传到哪一个分块
    public int uploadBlock;
    //0 没有开始，1正在上传，2上传好了
    public int status;
    public int pid;
    public String pName;
    public String uuid;
    public int fileStatus;
}
