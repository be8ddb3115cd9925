/*
 * Holds one transfer's metadata: thread count, md5, url, total size, save path, file name, task id
 * and an integer status. Fields are filled either through setters or through a Builder that writes
 * them directly and returns the instance it has been filling without copying it.
 */
package com.welnelia.localfile.fileexplorer.upload.db.model;

/**
 * 表 表示：文件信息 包括 文件名、文件大小，当前状态，线程个数 等信息
 */

public class FileTask {

    private int threadCount;
    /**
     * UploadTask uses this as the where-clause key when updating the stored task row.
     */
    private String md5;
    private String url;
    /**
     * Must be non-zero before progress is reported, because UploadTask divides by it.
     */
    private long totalSize;
    private String savePath;
    private String fileName;
    /**
     * Has no setter; only Builder.withTaskId assigns it.
     */
    private String taskId;
    /**
     * UploadTask writes 2 here once every item is complete, then saves the task.
     */
    private int status;

    public int getStatus() {
        return this.status;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
    public String getMd5() {
        return md5;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public String getUrl() {
        return url;
    }

    public void setSavePath(String savePath) {

        this.savePath = savePath;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public static class Builder {
        private FileTask task;

        public Builder() {
            task = new FileTask();
        }

        public Builder withFileName(String fileName) {
            task.fileName = fileName;
            return this;
        }

        public Builder withThreadCount(int threadCount) {
            task.threadCount = threadCount;
            return this;
        }

        public Builder withMd5(String md5) {
            task.md5 = md5;
            return this;
        }

        public Builder withStatus(int status) {
            task.status = status;
            return this;
        }

        public Builder withTotalSize(long totalSize) {
            task.totalSize = totalSize;
            return this;
        }

        public Builder withUrl(String url) {
            task.url = url;
            return this;
        }

        public Builder withSavePath(String savePath) {
            task.savePath = savePath;
            return this;
        }

        /**
         * The argument, whatever its name, is stored as the task id.
         */
        public Builder withTaskId(String threadName) {
            task.taskId = threadName;
            return this;
        }

        /**
         * Later with calls still modify the returned task.
         */
        public FileTask build() {
            return task;
        }
    }
}
