/*
 * Describes one resumable file upload: the local file, the media type for each block, and the
 * progress and result callbacks. It also carries the FileTask and FileItem records that are loaded
 * or built before sending starts. No body is passed to BaseRequest; each block's body is supplied
 * through execute(client, body), so the stored Call tracks only the latest block.
 */
package com.welnelia.localfile.fileexplorer.upload.k.d.g;

import com.welnelia.localfile.fileexplorer.upload.db.DbManager;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileItem;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileTask;
import com.welnelia.localfile.fileexplorer.upload.k.b.a.ObjectCallback;
import com.welnelia.localfile.fileexplorer.upload.k.b.a.ProgressCallback;

import java.util.List;

/**
 * 分块续传的文件上传请求。savePath 是要上传的本地文件；任务与各块进度存在上传数据库里，
 * 以 taskId（地址 + 本地路径）为键，由 UploadTask 分线程按块发送。
 */
public class FileUploadRequest<T> extends BaseRequest<T> {

    private final String mediaType;
    private final String taskId;
    private final ProgressCallback progressListener;
    private final ObjectCallback<T> handler;
    private String savePath;
    private FileTask task;
    private List<FileItem> items;

    public FileUploadRequest(String url, String mediaType, String filePath, ProgressCallback progressListener, ObjectCallback<T> callback) {
        // No headers and no body here; block bodies are built for each send.
        super(url, null, callback, null);
        this.mediaType = mediaType;
        this.savePath = filePath;
        // Example: URL "U" and path "/a/b.bin" give the key "U#/a/b.bin", so the same file sent to
        // two addresses keeps separate records.
        this.taskId = url + "#" + filePath;
        this.progressListener = progressListener;
        // The handler is the same object passed as callback, kept under its narrower
        // ObjectCallback type.
        this.handler = callback;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getTaskId() {
        return taskId;
    }

    public ProgressCallback getProgressListener() {
        return progressListener;
    }

    public ObjectCallback<T> getHandler() {
        return handler;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public FileTask getTask() {
        return task;
    }

    public void setTask(FileTask task) {
        this.task = task;
    }

    public List<FileItem> getItems() {
        return items;
    }

    public void setItems(List<FileItem> items) {
        this.items = items;
    }

    /**
     * Both setters write through to the FileTask, so setTask must have been called first, or they
     * throw NullPointerException.
     */
    public void setStatus(int status) {
        task.setStatus(status);
    }

    public void setTotalSize(long totalSize) {
        task.setTotalSize(totalSize);
    }

    /**
     * 上传完成后不再需要续传记录，删除该任务及其各块
     */
    public void onSaveComplete() {
        // Item rows are removed before the task row, and each is matched by the task key.
        DbManager.getInstance().getItemDao().delete("taskId=?", new String[]{taskId});
        DbManager.getInstance().getTaskDao().delete("url=?", new String[]{taskId});
    }
}
