/*
 * Saves an artwork to the server, then uploads its local resource files one at a time and finally
 * submits its pending actions. After a successful save, each file is hashed and checked on the
 * server, given an upload path if absent, sent in blocks through BlockUploadManager, registered,
 * and recorded as a resource; each saved record starts the next file. When no files remain,
 * actions are submitted one by one until the artwork is reported complete. Every step shares
 * currentFile, the queues and one disposable, so only one chain runs at a time. Most failures go
 * through reportUploadError, which resets the file and empties the queue.
 */
package com.welnelia.artwork.e;

import android.text.TextUtils;

import com.welnelia.artwork.R;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.welnelia.localfile.fileexplorer.upload.BlockUploadManager;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.PathUtils;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance carries one chain at a time. The fields below are shared by every step, and
 * network replies are observed on the Android main thread, where they read and change that state.
 */
public class ArtworkUploader {

    private static final String TAG = "i";

    /**
     * 获取上传地址
     */
    private static final int STAGE_GET_TOKEN_URL = 1221;

    /**
     * 检查文件的hash信息
     */
    private static final int STATE_CHECK_FILE = 1220;

    /**
     * 上传中
     */
    private static final int STATE_UPLOADING = 1222;

    /**
     * 文件上传完成，提交文件
     */
    private static final int STAGE_FILE_UPLOAD_FINISH = 1223;

    /**
     * Holds the subscription of whichever request or block upload is in flight. Each step stores
     * it on subscribe, and most steps set it back to null once they get a reply. isUploading
     * treats a non-null value as work in progress, and cancelIfCurrent disposes it.
     */
    private Disposable disposable;

    private BlockUploadManager uploader;

    /**
     * The file the chain is working on, set by prepareFile; block upload callbacks and every
     * request step apply their results to it. Its status is 0 after a failure or cancel, 1 while
     * in progress and 2 once all its blocks are sent.
     */
    private FileUploadInfo currentFile;
    /**
     * Queue of files still to send. uploadNext always takes the head and markCurrentUploaded
     * removes a finished file, so the next head is the next file; reportProgress also relies on
     * positions in this list.
     */
    private List<FileUploadInfo> pendingFiles;
    /**
     * Files confirmed on the server in the current run; markCurrentUploaded adds each file at most
     * once.
     */
    private List<FileUploadInfo> uploadedFiles;
    private ArtworkDetail.Action currentAction;
    /**
     * Actions taken from the artwork and submitted one by one after the files; submitAction
     * removes each one on success.
     */
    private List<ArtworkDetail.Action> pendingActions;

    /**
     * Set to one of the STAGE_ or STATE_ constants at the start of each network step.
     */
    private int stage;  // 状态
    private UploadCallback callback;
    private ArtworkDetail artwork;  // 当前的图稿

    /**
     * Incremented each time uploadNext starts a file, so it counts the file now in progress; for
     * example, starting the second of three files reports 2 of 3.
     */
    private int completedCount;  // 已经开始上传的文件数
    /**
     * Set from the artwork's resource count, which includes resources whose local file is missing
     * and which buildUploadList drops.
     */
    private int totalCount;    // 需要上传的文件总数
    /**
     * Sum of the sizes of the files buildUploadList accepted. It must be set to 0 before each new
     * list is built, because buildUploadList only adds to it.
     */
    private long totalSize;   // 当前需要上传的文件总大小

    public ArtworkUploader() {
        initUploader();
    }

    /**
     * 初始化上传类
     */
    private void initUploader() {
        // The block manager reports back through this callback, and each event is applied to
        // currentFile, so only one file may be in flight.
        uploader = new BlockUploadManager();
        uploader.setCallback(new com.welnelia.localfile.fileexplorer.upload.UploadCallback() {
            @Override
            public void onProgress(long progress) {

                if (callback == null) {
                    return;
                }

                if (null != currentFile) {
                    currentFile.progress = progress;
                }

                // Progress is taken as a percentage of the current file; reportProgress turns it
                // into an overall value when several files are pending.
                reportProgress(currentFile, progress);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Keeping the block upload's disposable makes isUploading true and lets
                // cancelIfCurrent stop the transfer.
                ArtworkUploader.this.disposable = disposable;
            }

            // The block error code is dropped and every block failure is reported as code 0; that
            // also zeroes uploadBlock, so the next attempt starts from the first block.
            @Override
            public void onError(int code) {
                // 分块上传失败
                reportUploadError(0);
            }

            @Override
            public void onUploadComplete(File file) {

                // The transfer has finished, so its disposable is released before the register
                // request takes its place.
                disposable = null;

                if (null != currentFile) {
                    currentFile.isUpload = true;
                    // isUpload true with status 2 marks the file as sent but not yet registered; a
                    // failed registration resets both through reportUploadError.
                    currentFile.status = 2;
                    // Once every block is on the server, the file still has to be registered
                    // before it counts as uploaded.
                    registerFile();
                }
            }

            @Override
            public void onBlockUploaded(long progress, int uploadBlock) {
                // 因为单个文件的上传能够恢复，所以这里记录下来，方便重新恢复的时候断点续传
                // 需要使用上次上传的位置
                if (null != currentFile) {
                    // Saving the block index and byte progress lets handleUploadPath resume with
                    // resumeUpload instead of starting over, as long as no error has zeroed
                    // uploadBlock since.
                    currentFile.progress = progress;
                    currentFile.isUpload = false;
                    currentFile.status = 1;
                    currentFile.uploadBlock = uploadBlock;
                }

                disposable = null;
            }
        });
    }

    /**
     * Sends the current file from its first block; handleUploadPath uses this when no earlier
     * block was recorded.
     */
    private void abortUpload() {

        stage = STATE_UPLOADING;

        if (null != currentFile) {
            uploader.startUpload(currentFile);
        }
    }

    private void logPendingSize() {
        if (pendingFiles == null) {
            return;
        }

        final int size = pendingFiles.size();
    }

    /**
     * Makes the file current, computes its hash from the local path, stores the hash on the file
     * and asks the server whether it already has that content. The reply decides between skipping
     * the transfer and fetching an upload path.
     */
    private void prepareFile(FileUploadInfo file) {
        // 表示此文件已经上传完了, 不应再发生
        if (file.status == 2) {
            LogUtils.logTagged(TAG, "file.status == 2");
            return;
        }

        currentFile = file;

        // 标记状态, 回调可能会触发多次, 标记后将不会多次触发
        currentFile.status = 1;

        if (null != currentFile) {
            String fileHashCode = computeFileHash(currentFile);
            currentFile.fileHashCode = fileHashCode;
            checkFileHash(fileHashCode);
        }
    }

    /**
     * Finishes one file: it is recorded as uploaded, dropped from the queue and its resource
     * record saved, and that reply starts the next file. Removing it before the record is saved
     * matters, because uploadNext always takes the head of pendingFiles.
     */
    private void markCurrentUploaded() {
        disposable = null;
        currentFile.isUpload = true;

        if (uploadedFiles == null) {
            uploadedFiles = new ArrayList<>();
        }

        if (!uploadedFiles.contains(currentFile)) {
            uploadedFiles.add(currentFile);
        }

        if (pendingFiles != null && pendingFiles.contains(currentFile)) {
            pendingFiles.remove(currentFile);
        }

        saveUploadRecord();
    }

    /**
     * Takes the path from the server reply; an empty path fails the run with code 0. A positive
     * uploadBlock means earlier blocks were already sent, so the upload resumes; otherwise it
     * starts from the first block.
     */
    private void handleUploadPath(String path) {
        if (TextUtils.isEmpty(path)) {
            reportUploadError(0);
            return;
        }

        if (null == currentFile) {
            return;
        }

        currentFile.path = path;
        currentFile.status = 1;
        if (currentFile.uploadBlock > 0) {
            startChunkUpload();
        } else {
            abortUpload();
        }
    }

    /**
     * Continues the current file from the block saved by onBlockUploaded.
     */
    private void startChunkUpload() {

        stage = STATE_UPLOADING;
        if (null != currentFile) {
            uploader.resumeUpload(currentFile);
        }
    }

    /**
     * Does nothing unless the given file is the current one and its subscription is still live. In
     * that case the request or transfer is disposed, and the file is marked idle with status 0 so
     * it can be sent again.
     */
    private void cancelIfCurrent(FileUploadInfo file) {
        if (currentFile != null && file != null && currentFile.equals(file)) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                currentFile.status = 0;
                currentFile.isUpload = false;
            }
        }
    }

    /**
     * The hash is read from the local file on each call, so registerFile computes it afresh rather
     * than reading fileHashCode.
     */
    private String computeFileHash(FileUploadInfo file) {
        return PathUtils.getFileHash(file.filePath);
    }

    /**
     * Empties the file queue, cancels the current file's live step and forgets the file;
     * pendingActions are kept.
     */
    public void reset() {
        if (pendingFiles != null) {
            pendingFiles.clear();
        }

        resetCurrentUpload();
        currentFile = null;
    }

    private void resetCurrentUpload() {
        if (null != currentFile) {
            cancelIfCurrent(currentFile);
        }
    }

    /**
     * Turns resources into upload entries, resolving each file path under the archive id. An
     * existing file is added with its size, name and id, and its size is added to totalSize. A
     * missing file is left out and reported through onResourceError with code -1, once per missing
     * file.
     */
    private List<FileUploadInfo> buildUploadList(List<ArtworkDetail.ResourceBean> resources) {
        List<FileUploadInfo> newList = new ArrayList<>();

        for (ArtworkDetail.ResourceBean bean : resources) {
            FileUploadInfo info = new FileUploadInfo();

            final String absolutePath = FileUtils2.buildPath(bean.getArchiveId(), bean.getFilePath());
            final File file = new File(absolutePath);

            if (FileUtils2.isFileExists(absolutePath)) {
                final long fileSize = FileUtils2.getFileLength(file);

                info.fileName = bean.getFileName();
                info.filePath = absolutePath;
                info.fileSize = fileSize;
                info.uuid = bean.getId();

                totalSize = totalSize + fileSize;

                newList.add(info);
                continue;
            }

            // 文件不存在，可以通知界面
            if (null != callback) {
                callback.onResourceError("资源不存在", -1);
            }
        }

        return newList;
    }

    /**
     * Sends progress to the callback. With one pending file, that file's percentage is passed
     * through. With several, the file's done bytes plus the sizes of files ahead of it in the
     * queue are taken as a share of totalSize. Example: totalSize 500, file at index 0 with 200
     * bytes at 50 gives 200*50/100 = 100, then 100*100/500 = 20.
     */
    private void reportProgress(FileUploadInfo file, long progress) {

        if (callback == null || file == null || pendingFiles == null) {
            return;
        }

        final int size = pendingFiles.size();

        if (size == 1) {
            // 由于只有一个文件需要上传，所以使用文件的进度即可
        } else {
            // 由于有多个文件需要上传，所以需要根据当前文件在列表中的索引位置来计算总的进度
            final int index = pendingFiles.indexOf(file);
            // A file that is no longer in the queue gets no progress report.
            if (index == -1) {
                return;
            }

            long current = file.fileSize * progress / 100L;

            for (int position = 0; position < index; position++) {
                FileUploadInfo fileInfo = pendingFiles.get(position);
                current = current + fileInfo.fileSize;
            }

            progress = current * 100L / totalSize;
        }

        callback.onFileProgress(file, completedCount, progress);
    }

    // ****************************************************************************
    // 接口请求部分
    // ****************************************************************************

    // 检查文件在网络上是否存在
    public void checkFileHash(String hashCode) {

        if (TextUtils.isEmpty(hashCode)) {
            return;
        }

        // 标注当前网络请求的主要功能
        stage = STATE_CHECK_FILE;

        // The server is asked about the file by its hash alone, under the key h.
        HashMap<String, String> d = new HashMap<>(3);
        d.put("h", hashCode);

        final String json = JsonUtils.toJson(d);
        Map<String, String> param = ApiHelper.getParamMap(json);

        ApiServiceFactory.getApiService().checkExist(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<String> stringHttpResult) {

                        LogUtils.log("0962:" + stringHttpResult.data);

                        disposable = null;

                        // With no callback set, the reply is dropped and no further step is
                        // started from here.
                        if (null == callback) {
                            return;
                        }

                        // 文件存在
                        if (!TextUtils.isEmpty(stringHttpResult.data)) {
                            // A non-empty reply means the server already holds this content, so
                            // the transfer is skipped and the file goes straight to being
                            // recorded.
                            markCurrentUploaded();
                        } else {
                            // 继续上传文件
                            fetchUploadPath();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable = null;
                        reportUploadError(0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 获取文件的上传凭证
    public void fetchUploadPath() {
        stage = STAGE_GET_TOKEN_URL;  // 当前的操作是获取文件的上传路径

        // The request carries an empty JSON object, and the reply's data is taken as the upload
        // path.
        HashMap<String, String> d = new HashMap<>(1);
        Map<String, String> param = ApiHelper.getParamMap(JsonUtils.toJson(d));

        ApiServiceFactory.getApiService().fetchPath(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<String> stringHttpResult) {
                        disposable = null;  // 置空，不再引用对象
                        handleUploadPath(stringHttpResult.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here is reported with code 0, the same code used for a failed
                        // hash check or block upload.
                        reportUploadError(0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 文件上传成功后，需要给服务器进行文件注册
    public void registerFile() {

        // Runs after all blocks are sent and gives the server the path, hash, MIME type and
        // extension of the file. A reply carrying any message is treated as a failure with code 1;
        // a null reply or one without a message counts as success.
        stage = STAGE_FILE_UPLOAD_FINISH;

        HashMap<String, String> d = new HashMap<>(4);
        d.put("path", currentFile.path);
        d.put("hash", computeFileHash(currentFile));
        d.put("contentType", FileUtils2.getMimeType(new File(currentFile.filePath)));
        d.put("extName", FileUtils2.getExtension(currentFile.filePath));

        Map<String, String> param = ApiHelper.getParamMap(JsonUtils.toJson(d));

        ApiServiceFactory.getApiService().finishUpload(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResultBase n) {
                        disposable = null;

                        if (null != n && !TextUtils.isEmpty(n.getMessage())) {
                            ToastUtils.showText(n.getMessage());
                            reportUploadError(1);
                            return;
                        }

                        // 成功
                        markCurrentUploaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        reportUploadError(1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 提交当前文件的上传记录
     */
    public void commitUploadRecord(String fileName) {
        // Saves the current file's record; on success this also starts the next queued file.
        saveUploadRecord();
    }

    // 保存文件上传记录到服务器
    private void saveUploadRecord() {
        // Both an artwork and a current file are needed; otherwise no record is sent and
        // uploadNext is not reached from here.
        if (artwork != null && null != currentFile) {

            HashMap<String, String> d = new HashMap<>();

            // 文件的hash作为存储路径
            String filePath = currentFile.fileHashCode;


            d.put("id", currentFile.uuid);
            d.put("archiveId", artwork.getId());
            // The record stores the content hash as the file path, and the file name is taken from
            // that hash placed under the artwork id; status 9 is sent with it.
            d.put("fileName", FileUtils2.getFileName(FileUtils2.buildPath(artwork.getId(), filePath)));
            d.put("filePath", filePath);
            d.put("uploadTime", String.valueOf(TimeUtils.now()));    // 时间戳
            d.put("status", String.valueOf(9));  // 正常状态

            String json = JsonUtils.toJson(d);
            Map<String, String> params = ApiHelper.getParamMap(json);

            ArtworkApiFactory.getApiService()
                    .addResource(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<String>>() {
                        // This request's subscription is not kept, so isUploading reads false
                        // while the record is being saved.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HttpResult<String> n) {
                            // 文件信息保存完成后，通知界面并继续上传下一个
                            if (null != callback) {
                                // currentFile.filePath here is the local path, not the hash that
                                // was sent as filePath.
                                callback.onFileSaved(currentFile.filePath);
                            }
                            // Recording the file is what triggers the next upload; a failed
                            // request is reported as an upload error instead.
                            uploadNext();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Code 2 marks a failed resource record; the file itself is already on
                            // the server at this point.
                            reportUploadError(2);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    // 提交插件的状态变更
    public void submitAction() {

        // An action needs a component id to be sent; without one nothing is posted and later
        // pending actions are not reached from here.
        if (currentAction == null || TextUtils.isEmpty(currentAction.getComponentId())) {
            return;
        }

        Map map = new HashMap();
        map.put("id", currentAction.getId());
        map.put("archiveId", currentAction.getArchiveId());
        map.put("componentId", currentAction.getComponentId());
        map.put("operationStep", currentAction.getOperationStep());
        map.put("operationTime", String.valueOf(currentAction.getOperationTime()));
        map.put("status", String.valueOf(9));  // 正常状态

        String json = JsonUtils.toJson(map);
        Map<String, String> params = ApiHelper.getParamMap(json);

        ArtworkApiFactory.getApiService()
                .addAction(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        // On success the action is reported and removed, and the next pending
                        // action, if any, is submitted by calling this method again. Once none
                        // remain, the whole artwork is reported complete.
                        if (result.isSuccess()) {

                            if (callback != null) {
                                callback.onActionCompleted(artwork, currentAction);
                            }

                            if (pendingActions != null) {
                                pendingActions.remove(currentAction);
                            }

                            // 如果还有需要进行的插件操作，逐个进行
                            if (pendingActions != null && pendingActions.size() > 0) {
                                currentAction = pendingActions.get(0);
                                submitAction();
                            } else {
                                if (callback != null) {
                                    callback.onArtworkCompleted(artwork);
                                }
                            }
                        } else {
                            // A failed result passes the server's code to reportUploadError, which
                            // clears pending files but leaves pendingActions as they were.
                            reportUploadError(result.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callback) {
                            // A network failure goes to onActionError with -1 and resets no state.
                            callback.onActionError(currentAction, -1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 立即上传资源
    public void uploadResources() {

        // A second call while a step holds a live subscription only shows a message.
        if (isUploading()) {
            ToastUtils.showResource(R.string.artwork_uploading);
            return;
        }

        // artwork must already be set by a save call or setArtwork before this runs.
        List<ArtworkDetail.ResourceBean> resources = artwork.getResources();
        pendingActions = artwork.getActions();

        // With no resources the files are skipped, and uploadNext moves on to the actions provided
        // no files remain queued.
        if (resources == null || resources.size() == 0) {
            uploadNext();
            return;
        }

        totalCount = resources.size();  // 文件总数
        totalSize = 0;

        if (uploadedFiles != null) {
            uploadedFiles.clear();
        }

        pendingFiles = buildUploadList(resources);

        // Any live step of the previous current file is cancelled before the first new file
        // starts.
        resetCurrentUpload();

        uploadNext();
    }

    /**
     * Advances the chain by starting the head of pendingFiles if there is one, otherwise by
     * submitting the first pending action; with neither, nothing happens. It is called once to
     * start, then again after each file record is saved.
     */
    public void uploadNext() {
        if (pendingFiles != null && pendingFiles.size() > 0) {
            FileUploadInfo info = pendingFiles.get(0);
            info.status = 1;

            completedCount++;

            if (callback != null) {
                callback.onFileIndexChanged(totalCount, completedCount);
            }

            prepareFile(info);
        } else if (pendingActions != null && pendingActions.size() > 0) {
            currentAction = pendingActions.get(0);
            submitAction();
        }
    }

    /**
     * 判断当前的资源是否正在上传
     */
    public boolean isUploading() {
        // True only while a current file has status 1 and a subscription is held. Between steps,
        // and during the resource record request, the disposable is null, so this reads false.
        return null != currentFile && disposable != null && currentFile.status == 1;
    }

    // 保存图稿
    public void createArtwork(ArtworkCooperation checkOut, ArtworkDetail artworkCheckOut) {

        // Only an artwork with status 9 is saved; anything else shows a message and changes
        // nothing.
        if (artworkCheckOut == null || artworkCheckOut.getStatus() != 9) {
            ToastUtils.showText("当前图稿不可用");
            return;
        }

        // The artwork is stored before the request so that uploadResources and saveUploadRecord
        // can read it when the reply arrives.
        artwork = artworkCheckOut;

        HashMap map = new HashMap();
        map.put("id", artworkCheckOut.getId());
        map.put("name", artworkCheckOut.getName());
        map.put("type", String.valueOf(artworkCheckOut.getType()));
        map.put("status", String.valueOf(artworkCheckOut.getStatus()));
        map.put("filePath", checkOut.getThumbImg());

        long createTime = artworkCheckOut.getCreateTime();
        long updateTime = artworkCheckOut.getUpdateTime();

        map.put("createTime", String.valueOf(createTime));
        // When updateTime is not positive the create time is sent instead; for example, createTime
        // 1000 and updateTime 0 send 1000 for both.
        map.put("updateTime", String.valueOf(updateTime > 0 ? updateTime : createTime));

        String json = JsonUtils.toJson(map);
        final Map<String, String> params = ApiHelper.getParamMap(json);

        ArtworkApiFactory.getApiService()
                .addArtwork(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultBase n) {

                        if (n.isSuccess()) {
                            // The upload chain starts before onArtworkSaved is called, so file
                            // index callbacks can reach the listener first. callback is used here
                            // without a null check, so it must be set before saving.
                            uploadResources();
                            callback.onArtworkSaved(artworkCheckOut);
                        } else {
                            ToastUtils.showText(n.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed create is reported through reportUploadError with code 500,
                        // which also clears the queue.
                        reportUploadError(500);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Submits a single action directly; if pendingActions still holds others, a success continues
     * with them.
     */
    public void setActionAndSubmit(ArtworkDetail.Action action) {
        currentAction = action;
        submitAction();
    }

    /**
     * Sets the artwork without saving it, so uploadSingleResource and the record requests have one
     * to use.
     */
    public void setArtwork(ArtworkDetail artwork) {
        this.artwork = artwork;
    }

    /**
     * 上传失败，重置数据并通知界面
     */
    public void reportUploadError(int errorCode) {

        // Zeroing uploadBlock makes the next attempt at this file start from the first block
        // instead of resuming.
        if (null != currentFile) {
            currentFile.uploadBlock = 0;
            currentFile.isUpload = false;
            currentFile.progress = 0;
            currentFile.status = 0;
        }

        if (null != callback) {
            // The listener receives a null artwork and the step's code: 0 for hash, path or block
            // failures, 1 for registration, 2 for the record, 500 for creation, or a server code
            // from an action.
            callback.onArtworkError((ArtworkDetail) null, errorCode);
        }

        // reset drops the rest of the queue, so one failure ends the run for all remaining files.
        reset();
    }

    // 保存图稿
    public void submitArtwork(ArtworkCooperation checkOut, ArtworkDetail artworkCheckOut) {

        if (artworkCheckOut == null || artworkCheckOut.getStatus() != 9) {
            ToastUtils.showText("当前图稿不可用");
            return;
        }

        artwork = artworkCheckOut;

        HashMap map = new HashMap();
        map.put("id", artworkCheckOut.getId());
        map.put("name", artworkCheckOut.getName());
        map.put("type", String.valueOf(artworkCheckOut.getType()));
        map.put("status", String.valueOf(artworkCheckOut.getStatus()));
        map.put("filePath", checkOut.getThumbImg());

        long createTime = artworkCheckOut.getCreateTime();
        long updateTime = artworkCheckOut.getUpdateTime();

        map.put("createTime", String.valueOf(createTime));
        map.put("updateTime", String.valueOf(updateTime > 0 ? updateTime : createTime));

        String json = JsonUtils.toJson(map);
        final Map<String, String> params = ApiHelper.getParamMap(json);

        // Builds the same request as createArtwork but posts it to the update endpoint. A network
        // failure here only shows a message and does not go through reportUploadError.
        ArtworkApiFactory.getApiService()
                .updateArtwork(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultBase n) {

                        if (n.isSuccess()) {
                            // 保存完成后，立即开始上传数据
                            uploadResources();
                            callback.onArtworkSaved(artworkCheckOut);
                        } else {
                            ToastUtils.showText(n.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showResource(R.string.upload_failure);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置上传状态回调接口
     */
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    // ****************************************************************************
    // 删除部分
    // ****************************************************************************

    /**
     * 删除附件
     */
    public void deleteResources(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return;
        }

        // Only one trailing comma is trimmed: a,b, becomes a,b, while a,,, becomes a,,.
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }

        Map map = new HashMap();
        map.put("ids", ids);

        String json = JsonUtils.toJson(map);
        Map<String, String> params = ApiHelper.getParamMap(json);

        // The reply and any failure are ignored, so callers get no result from a delete.
        ArtworkApiFactory.getApiService()
                .deleteActionHistory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<String> result) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uploads one resource through the same chain as uploadResources but leaves totalCount and
     * pendingActions untouched. Any actions still pending run after the file is recorded.
     */
    public void uploadSingleResource(ArtworkDetail.ResourceBean resource) {

        if (resource == null) {
            return;
        }

        if (isUploading()) {
            ToastUtils.showResource(R.string.artwork_uploading);
            return;
        }

        totalSize = 0;
        if (uploadedFiles != null) {
            uploadedFiles.clear();
        }

        List<ArtworkDetail.ResourceBean> resources = new ArrayList<>();
        resources.add(resource);

        pendingFiles = buildUploadList(resources);
        resetCurrentUpload();

        // A missing local file has already been reported by buildUploadList, so the method just
        // stops.
        if (pendingFiles == null || pendingFiles.size() == 0) {
            return;
        }

        uploadNext();
    }

    // 上传状态的回调
    public interface UploadCallback {

        // 资源校验出现问题
        void onResourceError(String message, int errorCode);

        /**
         * Called as each file starts, with the resource total and the running count.
         */
        void onFileIndexChanged(int totalCount, int completedCount);

        /**
         * progress is a percentage: the file's own when one file is queued, otherwise the overall
         * share computed by reportProgress.
         */
        void onFileProgress(FileUploadInfo file, int completed, long progress);

        // 图稿保存成功后
        void onArtworkSaved(ArtworkDetail information);

        /**
         * This class always passes a null artwork here.
         */
        void onArtworkError(ArtworkDetail artwork, int errorCode);

        /**
         * Receives the local path of the file whose record was saved.
         */
        void onFileSaved(String filePath);

        // 插件状态提交完成
        void onActionCompleted(ArtworkDetail artwork, ArtworkDetail.Action currentAction);

        // 上传完成
        void onArtworkCompleted(ArtworkDetail artwork);

        void onActionError(ArtworkDetail.Action currentAction, int code);
    }
}
