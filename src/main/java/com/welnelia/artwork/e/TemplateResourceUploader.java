/*
 * Uploads the local copies of artwork resources to the server one file at a time and reports
 * per-file and overall progress to an UploadListener. uploadResources turns the resources into a
 * queue of FileUploadInfo entries and sums their sizes, then uploadNext starts the head of the
 * queue. Each file first has its hash checked; a hash the server already holds counts as uploaded,
 * otherwise an upload path is fetched, the data is sent through BlockUploadManager, either whole
 * or resumed from the last block, and a finish request is submitted. onFileUploaded drops the file
 * from the queue and calls uploadNext, which reports onAllUploaded once the queue is empty. A
 * failing step calls onUploadFailed, which clears the file's progress, notifies the listener and
 * empties the queue.
 */
package com.welnelia.artwork.e;

import android.text.TextUtils;

import com.welnelia.artwork.R;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.welnelia.localfile.fileexplorer.upload.BlockUploadManager;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.welnelia.localfile.fileexplorer.upload.UploadCallback;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.PathUtils;
import com.fenriza.commoncore.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 模板资源上传封装类
 */
public class TemplateResourceUploader {

    private static final String TAG = "TmplateResourceUploadKi";

    //上传回调
    private UploadListener listener;
    //分块上传管理类
    private BlockUploadManager uploader;
    //当前上传的文件
    private FileUploadInfo currentFile;
    //准备上传的所有文件
    private List<FileUploadInfo> files;
    //文件总数
    private int totalCount;
    //总文件大小
    private long totalSize;
    //已经上传的文件数量
    private int uploadedCount;
    //当前所在的上传阶段
    private int stage;
    //当前请求的订阅
    private Disposable disposable;


    /**
     * Wraps a single resource in a list and goes through the same path as a batch.
     */
    public void uploadResource(ArtworkDetail.ResourceBean resource) {
        List<ArtworkDetail.ResourceBean> resources = new ArrayList<>();
        resources.add(resource);
        uploadResources(resources);
    }


    public interface UploadListener {
        /**
         * 单个文件上传完成
         */
        void onFileUploaded(String fileName);

        /**
         * 全部文件上传结束
         */
        void onAllUploaded();

        /**
         * 上传过程中出现错误
         */
        void onUploadError(String message, int errorCode);

        /**
         * 当前文件索引变化
         */
        void onFileIndexChanged(int total, int currentIndex);

        /**
         * 当前文件上传进度变化
         */
        void onFileProgress(FileUploadInfo file, int uploadedCount, long progress);
    }

    /**
     * Connects the block upload callbacks to this uploader's steps: onUploadComplete marks the
     * file finished and submits the finish request, but the file leaves the queue only after that
     * request succeeds.
     */
    public TemplateResourceUploader(UploadListener listener) {
        this.listener = listener;
        uploader = new BlockUploadManager();
        uploader.setCallback(new UploadCallback() {
            @Override
            public void onUploadComplete(File file) {
                TemplateResourceUploader.this.disposable = null;
                if (currentFile != null) {
                    currentFile.isUpload = true;
                    //上传完成
                    currentFile.status = 2;
                    submitUploadInfo();
                }
            }

            @Override
            public void onSubscribe(Disposable subscription) {
                disposable = subscription;
            }

            @Override
            public void onError(int errorCode) {
                // The manager's error code is not passed on; the listener receives 0.
                onUploadFailed(0);
            }


            @Override
            public void onBlockUploaded(long progress, int blockUploaded) {
                if (currentFile != null) {
                    currentFile.progress = progress;
                    currentFile.isUpload = false;
                    currentFile.status = 1;
                    // Recording the block count lets a later onPathReceived resume from it instead
                    // of starting over.
                    currentFile.uploadBlock = blockUploaded;
                }
                disposable = null;
            }

            @Override
            public void onProgress(long progress) {

                // Without a listener the progress value is not stored either.
                if (listener == null) {
                    return;
                }
                if (currentFile != null) {
                    currentFile.progress = progress;
                }
                reportProgress(currentFile, progress);
            }

        });

    }

    /**
     * 更新当前文件上传进度
     */
    private void reportProgress(FileUploadInfo currentFile, long progress) {
        if (listener == null || currentFile == null || files == null) {
            return;
        }

        // A file that has already left the queue is not reported, and a zero total, for example
        // when every file is empty, would divide by zero.
        if (!files.contains(currentFile) || totalSize == 0) {
            return;
        }
        // progress is the bytes of the current file sent so far. It is added to the sizes of the
        // files already finished (totalSize minus the sizes still in files), then taken as a
        // percentage of totalSize. For example, with sizes 200, 300 and 500, totalSize 1000, the
        // first file done and 150 bytes sent: 1000-800 gives 200, plus 150 gives 350, and
        // 350*100/1000 = 35.
        long totalProgress = progress + totalSize;
        for (int i = 0; i < files.size(); i++) {
            FileUploadInfo info = files.get(i);
            totalProgress -= info.fileSize;
        }
        totalProgress = (totalProgress * 100) / totalSize;
        listener.onFileProgress(currentFile, uploadedCount, totalProgress);
    }

    /**
     * The head is not removed here; onFileUploaded removes it. For three files the listener sees
     * (3, 1), then (3, 2), then (3, 3). files is null only before the first uploadResources, which
     * is reported as error -1.
     */
    public void uploadNext() {
        if (files != null && files.size() > 0) {
            FileUploadInfo nextFile = files.get(0);
            nextFile.status = 1;
            uploadedCount++;
            if (listener != null) {
                listener.onFileIndexChanged(totalCount, uploadedCount);
            }
            startUpload(nextFile);
        } else if (files != null && files.size() == 0) {
            //all file upload finished
            if (listener != null) {
                listener.onAllUploaded();
            }
        } else {
            if (listener != null) {
                listener.onUploadError("", -1);
            }
        }
    }

    /**
     * 取消正在上传的文件
     */
    private void cancelCurrentFile() {
        if (currentFile != null) {
            cancelUpload(currentFile);
        }
    }

    /**
     * 开始上传文件
     */
    private void uploadWholeFile() {
        stage = 1222;
        if (currentFile != null) {
            uploader.startUpload(currentFile);
        }
    }

    /**
     * BlockUploadManager continues from currentFile.uploadBlock.
     */
    private void resumeChunkUpload() {
        stage = 1222;
        if (currentFile != null) {
            uploader.resumeUpload(currentFile);
        }
    }

    /**
     * 在上传文件数据前，查询文件是否已经上传过
     */
    public void checkHash(String hash) {
        // An empty hash returns without telling the listener.
        if (TextUtils.isEmpty(hash)) {
            return;
        }

        stage = 1220;
        Map<String, Object> params = new HashMap<>(3);
        params.put("h", hash);
        String paramJson = JsonUtils.toJson(params);
        Map<String, String> map = ApiHelper.getParamMap(paramJson);
        ApiServiceFactory.getApiService().checkExist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        LogUtils.debug("0962:" + result.data);
                        disposable = null;
                        // Data present means the server already holds this hash, so the data
                        // upload and the finish request are both skipped.
                        if (!TextUtils.isEmpty(result.data)) {
                            onFileUploaded();
                        } else {
                            fetchUploadToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onUploadFailed(0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取文件上传token
     */

    public void fetchUploadToken() {
        // The request has no parameters; the data it returns is used as the file's upload path.
        stage = 1221;
        Map<String, Object> params = new HashMap<>();
        String paramJson = JsonUtils.toJson(params);

        Map<String, String> map = ApiHelper.getParamMap(paramJson);
        ApiServiceFactory.getApiService().fetchPath(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        disposable = null;

                        onPathReceived(result.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onUploadFailed(0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The block count is cleared so a retry sends the whole file again, and reset drops the files
     * still queued. Steps before the finish request pass 0 and the finish request passes 1; the
     * message is always null.
     */
    public void onUploadFailed(int errorCode) {
        if (currentFile != null) {
            currentFile.uploadBlock = 0;
            currentFile.isUpload = false;
            currentFile.progress = 0;
            currentFile.status = 0;
        }
        if (listener != null) {
            listener.onUploadError(null, errorCode);
        }
        reset();
    }

    /**
     * token返回后
     */
    private void onPathReceived(String path) {
        if (TextUtils.isEmpty(path)) {
            onUploadFailed(0);
            return;
        }

        // A reset during the request leaves no current file, so the path is dropped.
        if (currentFile == null) {
            return;
        }
        currentFile.path = path;
        currentFile.status = 1;

        if (currentFile.uploadBlock > 0) {
            //已经上传结束至该块成功
            resumeChunkUpload();
        } else {
            uploadWholeFile();
        }
    }


    /**
     * 取消文件上传
     */
    private void cancelUpload(FileUploadInfo info) {
        // Cancels only the current file, and only while a request is in flight; between steps
        // there is nothing to dispose.
        if (currentFile == null) {
            return;
        }

        if (info == null || !currentFile.equals(info)) {
            return;
        }

        if (disposable == null || disposable.isDisposed()) {
            return;
        }

        disposable.dispose();
        currentFile.status = 0;
        currentFile.isUpload = false;

    }

    private String computeHash(FileUploadInfo fileInfo) {
        return PathUtils.getFileHash(fileInfo.filePath);
    }

    /**
     * 开始上传
     */
    private void startUpload(FileUploadInfo fileInfo) {
        // A file already marked finished is skipped and does not become current.
        if (fileInfo.status == 2) {
            //已经上传结束的资源文件
            LogUtils.info(TAG, "file.status == 2");
            return;
        }
        currentFile = fileInfo;
        currentFile.status = 1;
        if (currentFile != null) {
            String hash = computeHash(currentFile);
            currentFile.fileHashCode = hash;
            //第一步应该是查询hash是否上传过
            checkHash(hash);
        }

    }

    /**
     * 是否正在上传
     */
    public boolean isUploading() {
        // Needs a live request, so between steps, for example after a block was reported and
        // before the next request subscribes, this returns false.
        return currentFile != null && disposable != null && currentFile.status == 1;
    }

    /**
     * 当前文件上传结束
     */
    private void onFileUploaded() {

        // currentFile must not be null here; it is removed from the queue by equals.
        disposable = null;
        currentFile.isUpload = true;

        if (files != null && files.contains(currentFile)) {
            files.remove(currentFile);
        }

        if (listener != null) {
            listener.onFileUploaded(currentFile.fileName);
        }

        //上传下一个文件
        uploadNext();
    }

    /**
     * Sends the path from fetchUploadToken, the file hash, its MIME type and its extension; a
     * result that is not a success shows the server message and fails with code 1.
     */
    public void submitUploadInfo() {
        if (currentFile == null) {
            ToastUtils.show(R.string.public_error_toast);
            return;
        }
        stage = 1223;
        Map<String, Object> params = new HashMap<>(4);
        params.put("path", currentFile.path);
        params.put("hash", computeHash(currentFile));
        File file = new File(currentFile.filePath);
        params.put("contentType", FileUtils2.getMimeType(file));
        params.put("extName", FileUtils2.getExtension(currentFile.filePath));

        String paramJson = JsonUtils.toJson(params);
        Map<String, String> map = ApiHelper.getParamMap(paramJson);
        ApiServiceFactory.getApiService().finishUpload(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResultBase result) {
                        disposable = null;
                        if (!result.isSuccess()) {
                            ToastUtils.show(result.getMessage());
                            onUploadFailed(1);
                        } else {
                            onFileUploaded();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onUploadFailed(1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传文件（包括获取token,查询hash,分块上传文件数据,提交上传结果）
     */
    public void uploadResources(List<ArtworkDetail.ResourceBean> resources) {
        // A new batch is refused while a request for the current file is in flight.
        if (isUploading()) {
            ToastUtils.show(R.string.template_uploading);
            return;
        }

        if (resources == null) {
            return;
        }
        // Cleared first because toUploadInfo adds every size to it.
        totalSize = 0;
        uploadedCount = 0;
        this.files = toUploadInfos(resources);
        // Counts only the resources that have a local path.
        totalCount = files.size();
        // Runs after the queue is rebuilt, so it stops any request still held for the previous
        // current file.
        cancelCurrentFile();

        // 没有需要上传的文件时 uploadNext 直接报告全部上传结束
        uploadNext();
    }

    private List<FileUploadInfo> toUploadInfos(List<ArtworkDetail.ResourceBean> resources) {
        List<FileUploadInfo> uploadInfos = new ArrayList<>();
        for (ArtworkDetail.ResourceBean template : resources) {

            FileUploadInfo info = toUploadInfo(template);
            if (info != null) {
                uploadInfos.add(info);
            }
        }
        return uploadInfos;
    }

    /**
     * A resource with no local path returns null and is left out of the batch; a path whose file
     * no longer exists shows a toast, but the entry is still queued.
     */
    private FileUploadInfo toUploadInfo(ArtworkDetail.ResourceBean template) {
        String path = FileUtils2.getLocalResourcePath(template.getArchiveId(), template.getFilePath());
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                ToastUtils.show(R.string.artwork_resource_yet_delete);
            }
            long size = FileUtils2.getFileLength(file);
            FileUploadInfo info = new FileUploadInfo();
            info.fileName = template.getFileName();
            info.filePath = path;
            info.fileSize = size;
            info.uuid = template.getId();
            totalSize += size;
            return info;
        } else {
            LogUtils.error(TAG, "文件错误");
            return null;
        }
    }

    /**
     * 重置上传器
     */
    public void reset() {
        // The queue is emptied but left non-null, so an uploadNext after reset reports
        // onAllUploaded rather than an error; the listener and counters are kept.
        if (files != null) {
            files.clear();
        }
        cancelCurrentFile();
        currentFile = null;
    }
}
