/*
 * A greenDAO entity that stores one file upload per row, so an interrupted upload can resume where
 * it stopped. Each row holds the local file's name, path and size, the target cloud folder, and
 * the resume point as both a byte count and a block index. It also holds the upload path the
 * server returned. The class only holds data. Its fields are public and also have getter and
 * setter pairs, so callers can use either.
 */
package com.welnelia.database.bean.file;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 文件上传记录，按 fileId（本地文件的数据库id）查找；按块记录进度，中断后可续传
 */
@Entity
public class UploadRecordBean {
    public String fileName;
    public String filePath;
    public long fileSize;
    /**
     * The greenDAO primary key. It is a boxed Long so a new record can carry null before it is
     * inserted. This differs from fileId, which is the key callers look records up by.
     */
    @Id
    public Long id;
    // 本地文件的数据库id
    public long fileId;
    // 云盘目标目录id
    public int pid;
    // 是否已上传
    public boolean isUpload;
    // 云盘目标目录名
    public String pName;
    // 已上传的字节数
    public long progress;
    // 0 没有开始，1正在上传，2上传好了
    public int status;
    // 已经上传到哪一个分块
    public int uploadBlock;
    // 服务器给的上传路径
    public String path;

    @Keep
    public UploadRecordBean(String fileName, String filePath, long fileSize, Long id, long fileId, int pid,
                            boolean isUpload, String pName, long progress, int status, int uploadBlock, String path) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.id = id;
        this.fileId = fileId;
        this.pid = pid;
        this.isUpload = isUpload;
        this.pName = pName;
        this.progress = progress;
        this.status = status;
        this.uploadBlock = uploadBlock;
        this.path = path;
    }

    /**
     * The no-argument constructor builds an empty record with status 0, progress 0 and uploadBlock
     * 0, which is the "not started" state.
     */
    public UploadRecordBean() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * The getter is named getIsUpload rather than isUpload to match the field name as greenDAO's
     * property accessors expect.
     */
    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUploadBlock() {
        return uploadBlock;
    }

    public void setUploadBlock(int uploadBlock) {
        this.uploadBlock = uploadBlock;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
