/*
 * Records one thread's share of a chunked transfer: its name, index, block count, file path,
 * completion state and bytes done. The Builder writes fields directly, while after building the
 * byte count changes only through updateDownloaded, which derives it from the thread index, a
 * chunk length and id. Synchronized access to that long and a volatile state let a worker update
 * them while other threads sum progress or count completed items.
 */
package com.welnelia.localfile.fileexplorer.upload.db.model;

/**
 * 表 表示 文件块的信息 ： 比如 线程 已经下载的进度、当前状态、块 的索引、每个大块被分隔的块个数、等
 */

public class FileItem {
    /**
     * State value that UploadTask treats as finished; such items are skipped when work starts and
     * counted toward completion.
     */
    public static final int STATE_COMPLETE = 1;
    private String threadName;
    private long downloadedBytes;
    private int threadIndex;
    private int blockCount;
    /**
     * Besides identifying the item, this is subtracted in updateDownloaded.
     */
    private long id;
    // 文件的存放路径
    private String filePath;
    // 该状态代表：该线程中所有的块 是否 下载完成；
    private volatile int state = 0;

    public void setState(int state) {
        this.state = state;
    }

    public long getId() {
        return this.id;
    }

    public String getThreadName() {
        return threadName;
    }

    public int getState() {

        return state;
    }

    public int getThreadIndex() {
        return threadIndex;
    }

    public synchronized long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public void setThreadIndex(int threadIndex) {
        this.threadIndex = threadIndex;
    }

    public String getFilePath() {
        return this.filePath;
    }

    private synchronized void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    // 块大小为 1MB
    public void updateDownloaded(int dataLen) {
        // The product is long arithmetic, so large threadIndex values stay in range. Example:
        // threadIndex 3, dataLen 4096, id 2097152 gives 2*1048576 + 4096 - 2097152 = 4096.
        long count = (this.threadIndex - 1) * 1048576L + dataLen - this.id;
        setDownloadedBytes(count);
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBlockCount() {
        return this.blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    /**
     * Every with call fills the same instance and build returns it uncopied, so calling the
     * builder again after build changes the item already handed out.
     */
    public static class Builder {
        private FileItem item;

        public Builder() {
            item = new FileItem();
        }

        public Builder withId(long id) {
            item.id = id;
            return this;
        }

        public Builder withFilePath(String filePath) {
            item.filePath = filePath;
            return this;
        }

        public Builder withThreadIndex(int threadIndex) {
            item.threadIndex = threadIndex;
            return this;
        }

        public Builder withBlockCount(int blockCount) {
            item.blockCount = blockCount;
            return this;
        }

        public Builder withState(int state) {
            item.state = state;
            return this;
        }

        public Builder withThreadName(String threadName) {
            item.threadName = threadName;
            return this;
        }

        public Builder withDownloadedBytes(long downloadBytes) {
            item.downloadedBytes = downloadBytes;
            return this;
        }

        public FileItem build() {
            return item;
        }
    }
}
