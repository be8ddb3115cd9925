/*
 * Connects an UploadView to the shared FileUploadManager instance. The constructor fetches that
 * manager and registers this presenter as its UploadListener. Manager callbacks for failure,
 * cancellation, completion and list changes are then forwarded to the view when one is attached,
 * and progress callbacks pass through the progressListener dispatcher. Each public control method
 * forwards to the manager and does nothing when the manager was never set up.
 */
package com.fenriza.ymkc.presenter;

import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.welnelia.localfile.fileexplorer.upload.FileUploadManager;
import com.welnelia.localfile.fileexplorer.upload.UploadListener;
import com.welnelia.localfile.fileexplorer.upload.UploadProgressDispatcher;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.ymkc.filelist.view.UploadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传
 *
 */
public class FileUploadPresenter extends BasePresenter<UploadView> implements UploadListener {
    /**
     * 文件上传管理类
     */
    private FileUploadManager uploader;
    /**
     * Created empty by initUploader and returned by getUploadInfos; nothing in this class adds
     * entries to it.
     */
    private List<FileUploadInfo> uploadInfos;
    /**
     * 更新进度监听
     */
    UploadProgressDispatcher progressListener = new UploadProgressDispatcher() {
        @Override
        public void notifyProgress(FileUploadInfo item, long curSize) {
            // A null item is dropped, and progress stops reaching the view once mView is cleared.
            if (item == null) {
                return;
            }
            if (mView != null) {
                mView.onUploadProgress(item, curSize);
            }
        }
    };

    public FileUploadPresenter(UploadView mview) {
        this.mView = mview;
        // This runs during construction, so a null view leaves uploader and uploadInfos null;
        // every manager call below then becomes a no-op, and isUploading returns false.
        initUploader();
    }

    public void removeUpload(FileUploadInfo info) {
        if (uploader != null) {
            uploader.cancelCurrentUpload();
            uploader.setFiles(info);
        }
    }

    /**
     * 把文件加上上传队列
     *
     * @param info 上传文件信息
     */
    public void addUpload(FileUploadInfo info) {
        if (uploader != null) {
            uploader.cancelUpload(info);
        }
    }

    public void pauseUpload(FileUploadInfo info) {
        if (uploader != null) {
            uploader.retryUpload(info);
        }
    }


    public List<FileUploadInfo> getUploadingList() {
        if (uploader != null) {
            return uploader.loadUploadList();
        }
        // Returns null rather than an empty list when no manager was set up, so callers must check
        // for it.
        return null;
    }

    public List<FileUploadInfo> getUploadInfos() {
        return uploadInfos;
    }

    public void initUploader() {
        if (mView == null) {
            return;
        }
        uploadInfos = new ArrayList<>();
        uploader = FileUploadManager.getInstance();
        // Registering here routes the manager's callbacks to the overrides in this class.
        uploader.setUploadListener(this);
    }

    public boolean isUploading() {
        return uploader != null ? uploader.isUploading() : false;
    }

    public void startAllUploads() {
        if (uploader != null) {
            uploader.uploadNextFile();
        }
    }

    /**
     * 文件上传失败
     *
     * @param info      上传信息
     * @param errorCode 错误码
     */
    @Override
    public void onUploadFailed(FileUploadInfo info, int errorCode) {
        if (mView != null) {
            // Failure and cancellation both reach the view as onUploadStopped, and the error code
            // is not passed on.
            mView.onUploadStopped(info);
        }
    }

    /**
     * 文件上传完毕
     *
     * @param info 上传信息
     */
    @Override
    public void onUploadFinished(FileUploadInfo info) {
        if (mView != null) {
            mView.onUploadFinished(info);
        }
    }

    @Override
    public void onUploadCancelled(FileUploadInfo info) {
        if (mView != null) {
            mView.onUploadStopped(info);
        }
    }

    public void addUploads(List<FileUploadInfo> infos) {
        if (uploader != null) {
            // When a manager exists, infos must be non-null because its size is read directly;
            // entries are handed to the manager in list order.
            for (int i = 0; i < infos.size(); i++) {
                FileUploadInfo info = infos.get(i);
                uploader.cancelUpload(info);
            }
        }
    }

    /**
     * 文件上传进度
     *
     * @param info    上传信息
     * @param curSize 当前进度
     */
    @Override
    public void onUploadProgress(FileUploadInfo info, long curSize) {
        // Copying the field to a local means the null check and the call use the same reference.
        UploadProgressDispatcher listener = progressListener;
        if (listener != null) {
            listener.onProgress(info, curSize);
        }
    }

    /**
     * 上传列表刷新
     *
     * @param addCount   新增数量
     * @param uploadList 上传文件列表
     */
    @Override
    public void onUploadListUpdated(int addCount, List<FileUploadInfo> uploadList) {
        if (mView != null) {
            mView.onUploadListChanged(addCount, uploadList);
        }
    }
}
