/*
 * A greenDAO entity recording one file download: where it is saved and under what name, how many
 * chunks it has and how many have arrived, plus the file's size, type, extension, hash, upload
 * time, a usage count and a status code. Setters let a record's progress be updated in place, e.g.
 * curChunks rising from 0 toward chunks before the row is saved again.
 */
package com.welnelia.database.bean.file;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 文件下载记录，按 hashCode + parentPath 区分；status 为 0 或 1 时为待下载
 */
@Entity
public class DownloadRecordBean {
    /**
     * Null until inserted, when greenDAO assigns the key.
     */
    @Id
    private Long id;
    // 本地保存目录
    private String parentPath;
    private String fileName;
    // 分块总数
    private int chunks;
    // 已下载的分块数
    private int curChunks;
    private String extName;
    private long fileSize;
    private String fileType;
    // 文件的哈希值
    private String hashCode;
    private long uploadTime;
    /**
     * useAmound is stored as given; nothing in this class reads it.
     */
    private int useAmound;
    private int status;

    @Keep
    public DownloadRecordBean(Long id, String parentPath, String fileName, int chunks, int curChunks, String extName,
                              long fileSize, String fileType, String hashCode, long uploadTime, int useAmound, int status) {
        this.id = id;
        this.parentPath = parentPath;
        this.fileName = fileName;
        this.chunks = chunks;
        this.curChunks = curChunks;
        this.extName = extName;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.hashCode = hashCode;
        this.uploadTime = uploadTime;
        this.useAmound = useAmound;
        this.status = status;
    }

    public DownloadRecordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getChunks() {
        return chunks;
    }

    public void setChunks(int chunks) {
        this.chunks = chunks;
    }

    public int getCurChunks() {
        return curChunks;
    }

    public void setCurChunks(int curChunks) {
        this.curChunks = curChunks;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getUseAmound() {
        return useAmound;
    }

    public void setUseAmound(int useAmound) {
        this.useAmound = useAmound;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
