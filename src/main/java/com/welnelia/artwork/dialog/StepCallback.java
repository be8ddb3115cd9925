package com.welnelia.artwork.dialog;

import android.net.Uri;

/**
 * Callbacks for a multi-step dialog flow. Each method reports one user action, such as a chosen
 * file, a rename or a new duration.
 */
public interface StepCallback {

    /** 选择文件 */
    void onFileSelected(Uri uri);
    /** 下一步 */
    void onNextStep();

    /** 重命名 */
    void onRenamed(String oldName, String newName);

    /** 确认 */
    void onConfirmed(boolean tag);

    /** 关闭弹窗 */
    void onDismissed();

    /** 上传 */
    void onUpload();
    /** 下载 */
    void onDownload();
    /** 发送 */
    void onSend();
    /** 删除 */
    void onDelete();

    /** 时长变更 */
    void onTimeUpdated(long duration);

}
