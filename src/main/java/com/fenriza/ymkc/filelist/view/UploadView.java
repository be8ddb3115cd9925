package com.fenriza.ymkc.filelist.view;

import android.content.Context;

import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.base.BaseView;

import java.util.List;

/**
 * Upload callbacks for list changes, stop (failed or cancelled), progress and completion of each
 * FileUploadInfo, plus a Context and a refresh hook.
 */
public interface UploadView extends BaseView {
    void onUploadListChanged(int moveLength, List<FileUploadInfo> fileList);

    void onUploadStopped(FileUploadInfo fileUploadInfo);

    void onUploadProgress(FileUploadInfo fileUploadInfo,
                          long progress);

    void onUploadFinished(FileUploadInfo fileUploadInfo);

    Context getContext();

    void refreshUploads();
}
