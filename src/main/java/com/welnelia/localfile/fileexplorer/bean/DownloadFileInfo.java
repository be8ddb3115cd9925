/*
 * Describes one cloud disk file as a download: where it lives, how many chunks it has and how many
 * are done, its size, type, hash, timestamps and a status code. The status checks compare that
 * code against FileInfoConstants, so 0, 1 and 2 mean normal, downloading and complete.
 * FileExploreModelTransform fills instances from stored DownloadRecordBean rows and turns them
 * back into rows, and FileApi.fetchChunks returns one parsed from the server. Identity rests only
 * on parent path and hash, so a file keeps the same identity while its chunk count, progress or
 * status change.
 */
package com.welnelia.localfile.fileexplorer.bean;

import com.welnelia.localfile.fileexplorer.constants.FileInfoConstants;

import java.util.Objects;

public class DownloadFileInfo {

    //父目录
    private String parentPath;
    //当前目录
    private String fileName;
    //总文件块数
    private int chunks;
    //当前已下载文件块数
    private int curChunks;
    //文件扩展名
    private String extName;
    //文件大小
    private long fileSize;
    //文件类型
    private String fileType;
    //文件hash值
    private String hashCode;
    //上传时间
    private long uploadTime;
    //使用次数
    private int useAmound;
    //下载状态 0–初始状态 1-下载中 2-下载完成
    private int status;

    /**
     * Not copied to or from DownloadRecordBean by the transform methods, so it stays 0 unless
     * setProgress is called.
     */
    private long progress;

    public int getChunks() {
        return chunks;
    }

    public int getCurChunks() {
        return curChunks;
    }

    public String getExtName() {
        return extName;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getHashCode() {
        return hashCode;
    }

    public String getParentPath() {
        return parentPath;
    }

    public long getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public int getUseAmound() {
        return useAmound;
    }

    public boolean isDownloading() {
        return status == FileInfoConstants.statusDownloading;
    }

    public boolean isDownloadComplete() {
        return status == FileInfoConstants.statusDownloadComplete;
    }

    public boolean isNormal() {
        return status == FileInfoConstants.statusNormal;
    }

    public void setChunks(int chunks) {
        this.chunks = chunks;
    }

    public void setCurChunks(int curChunks) {
        this.curChunks = curChunks;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUseAmound(int useAmound) {
        this.useAmound = useAmound;
    }

    /**
     * Two infos are equal when parentPath and hashCode both match, each compared null-safely; the
     * exact class check means a subclass instance never equals a DownloadFileInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DownloadFileInfo.class != obj.getClass()) {
            return false;
        }
        DownloadFileInfo other = (DownloadFileInfo) obj;
        return Objects.equals(this.parentPath, other.parentPath) &&
                Objects.equals(this.hashCode, other.hashCode);
    }

    /**
     * Hashes the same two fields that equals compares, so equal infos always land in the same hash
     * bucket; the hashCode field used here is the stored file hash, not this method.
     */
    @Override
    public int hashCode() {
        return Objects.hash(parentPath, hashCode);
    }
}
