/*
 * A plain mutable holder, with a getter and setter per field, for one resource to download: its
 * file name, file hash, a status code and the id of the artwork it belongs to.
 */
package com.welnelia.artwork.bean;

/**
 * 待下载的作品资源：filePath 为网盘文件 hash，parentId 为所属作品 id（即保存目录名）
 */
public class ArtworkDownloadBean {
    private String fileName;
    private String filePath;
    /**
     * Status is an int code whose values are not defined in this class.
     */
    private int status;
    private String parentId;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
