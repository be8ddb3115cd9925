package com.welnelia.localfile.fileexplorer.upload;

/**
 * 上传进度监听
 *
 */
public interface UploadProgressListener {

    /**
     * 通知进度
     *
     * @param fileInfo
     * @param uploadedBytes
     */
    void onProgress(FileUploadInfo fileInfo, long uploadedBytes);

}
