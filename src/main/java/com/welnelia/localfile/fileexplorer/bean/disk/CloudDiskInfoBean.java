/*
 * Holds usage totals for the whole cloud disk: directory and file counts, space used and the disk
 * limit, each read and set through plain accessors.
 */
package com.welnelia.localfile.fileexplorer.bean.disk;

public class CloudDiskInfoBean {

    /**
     * These fields have package access, so classes in this package can read them without the
     * getters.
     */
    int  totalDir;           //所有子目录
    int   totalFiles;         //所有文件数量
    long totalSize;          //使用空间
    int diskLimit;           //磁盘大小

    public int getDiskLimit() {
        return diskLimit;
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

    public void setDiskLimit(int diskLimit) {
        this.diskLimit = diskLimit;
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
}
