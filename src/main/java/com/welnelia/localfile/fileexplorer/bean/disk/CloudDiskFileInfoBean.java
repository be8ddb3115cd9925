/*
 * Holds one entry of a cloud disk listing, file or directory, with its id, chunk count, type,
 * hash, size, upload time, path, a status code and child counts. FileExploreModelTransform uses
 * the id as the parent id for uploads into the entry, currentPath as the name, and fileType as the
 * extension when starting a download record. It implements Serializable, so it can be written out
 * as a whole object.
 */
package com.welnelia.localfile.fileexplorer.bean.disk;

import java.io.Serializable;

public class CloudDiskFileInfoBean implements Serializable {
    private int chunks;                              //分片数
    private int id;                                  //ID
    private String fileType;                         //文件类型
    private String hashCode;                         //文件的hash码
    private long totalSize;                          //文件大小
    private long uploadTime;                         //上传时间
    private String currentPath;                      //当前路径
    private int isFile;                              //是否是文件
    private int status;                              //状态
    private int totalDir;                            //所有子目录
    private int totalFiles;                          //所有文件数量

    /**
     * The only constructor takes the id; every other field stays at 0 or null until its setter
     * runs.
     */
    public CloudDiskFileInfoBean(int id) {
        this.id = id;
    }

    public int getChunks() {
        return chunks;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getHashCode() {
        return hashCode;
    }

    public int getId() {
        return id;
    }

    /**
     * The flag is stored as an int but read as a boolean: 0 means not a file, and any other value,
     * such as 1, means a file.
     */
    public boolean getIsFile() {
        return isFile != 0;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalDir() {
        return totalDir;
    }

    public int getTotalFiles() {
        return totalFiles;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setChunks(int chunks) {
        this.chunks = chunks;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFile(int isFile) {
        this.isFile = isFile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalDir(int totalDir) {
        this.totalDir = totalDir;
    }

    public void setTotalFiles(int totalFiles) {
        this.totalFiles = totalFiles;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
