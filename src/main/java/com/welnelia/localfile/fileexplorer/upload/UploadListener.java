/*
 * Status codes stored in FileUploadInfo.status, and the events a listener receives about the
 * current upload, from progress through cancel, failure or finish.
 */
package com.welnelia.localfile.fileexplorer.upload;

import java.util.List;

public interface UploadListener {
    int STATUS_PENDING = 0;  // 未开始（默认值）
    int STATUS_UPLOADING = 1;  // 上传中
    int STATUS_COMPLETED = 2;  // 已完成

    void onUploadFailed(FileUploadInfo fileUploadInfo, int errorCode);

    void onUploadProgress(FileUploadInfo fileUploadInfo, long totalUploaded);

    void onUploadListUpdated(int size, List<FileUploadInfo> fileList);

    void onUploadCancelled(FileUploadInfo fileUploadInfo);

    void onUploadFinished(FileUploadInfo currentFile);
}
