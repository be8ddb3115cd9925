/*
 * Uploads one file at a time through a chain of server calls and keeps the local database records
 * in step. setFiles starts with a hash check: if the server already knows the hash, the file is
 * added to the folder directly. Otherwise a server path is fetched, BlockUploadManager sends the
 * blocks (fresh, or resumed when uploadBlock is above 0), and then the finish and add requests
 * follow. After a successful add, the next fileList entry with isUpload false is started. Each
 * request's Disposable goes into one shared field so a cancel can stop whichever step is in
 * flight, and every failure resets the record to pending at block 0 and tells the listener which
 * stage failed.
 */
package com.welnelia.localfile.fileexplorer.upload;

import android.text.TextUtils;

import app.database.UploadRecordRepository;
import com.welnelia.database.bean.file.UploadRecordBean;
import com.welnelia.localfile.fileexplorer.bean.FileExploreModelTransform;
import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.PathUtils;
import com.fenriza.commoncore.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUploadManager {
    private static final String TAG = "FileUpLoadManager：";
    private static FileUploadManager instance;
    private UploadListener listener;
    /**
     * Records loaded by loadUploadList; uploadNextFile walks this list and starts nothing while it
     * is null.
     */
    private List<FileUploadInfo> fileList;
    /**
     * The file whose requests are in flight; every callback below reads and updates this same
     * object.
     */
    private FileUploadInfo currentFile;
    private BlockUploadManager blockUploader;
    /**
     * Disposable of the current request, set in each onSubscribe and cleared to null when a step
     * succeeds; isUploading treats a non-null value as active.
     */
    private Disposable disposable;
    /**
     * Each step stores its own code here, from 1220 for the hash check up to 1224 for the add
     * request.
     */
    private int uploadState; //上传状态，用于跟踪当前正在进行的网络请求
    private UploadRecordRepository database;

    private FileUploadManager() {
        initBlockUploader();
    }

    private void initBlockUploader() {
        database = new UploadRecordRepository(CommonCore.getInstance().getApplication());
        blockUploader = new BlockUploadManager();
        // One callback serves every file and applies block events to whichever file is currentFile
        // at that moment.
        blockUploader.setCallback(new UploadCallback() {
            @Override
            public void onUploadComplete(File file) {
                // The block transfer is done, so the shared disposable is cleared before the
                // finish request stores its own.
                disposable = null;
                if (currentFile != null) {
                    currentFile.isUpload = true;
                    currentFile.status = UploadListener.STATUS_COMPLETED;
                    finishUpload();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                FileUploadManager.this.disposable = disposable;
            }

            @Override
            public void onError(int obj) {
                // The block-level error code is dropped and the failure is reported as stage 0.
                handleUploadFailure(0);
            }

            @Override
            public void onBlockUploaded(long uploadedBytes, int currentBlock) {
                if (currentFile != null) {
                    currentFile.progress = uploadedBytes;
                    currentFile.isUpload = false;
                    currentFile.status = UploadListener.STATUS_UPLOADING;
                    // Saves the next block to send and writes the record after every block, so a
                    // later setFiles of this record resumes from that block through
                    // onPathReceived.
                    currentFile.uploadBlock = currentBlock;
                    saveUploadInfo(currentFile);
                }
                // Cleared between blocks; the next block's onSubscribe sets it again.
                FileUploadManager.this.disposable = null;
            }

            @Override
            public void onProgress(long totalUploaded) {
                //通知界面更新进度
                if (listener != null) {
                    // Progress is stored on the file only while a listener is set; the database
                    // copy is updated once per block, not once per chunk.
                    if (currentFile != null) currentFile.progress = totalUploaded;

                    listener.onUploadProgress(currentFile, totalUploaded);
                }
            }
        });
    }

    /**
     * Created on first call; every caller shares this one instance and its currentFile.
     */
    public static FileUploadManager getInstance() {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                instance = new FileUploadManager();
            }
        }
        return instance;
    }

    public void setFiles(FileUploadInfo file) {
        if (file == null) {
            LogUtils.print(TAG, "setFiles file null");
            return;
        }
        // Completed records, with status 2, are ignored.
        if (file.status == UploadListener.STATUS_COMPLETED) {
            LogUtils.print(TAG, "file.status == 2");
            return;
        }

        // Starting another file while one is uploading disposes the older file's request first, so
        // its callbacks stop; the older file's saved state is left as it was.
        if (currentFile != null && currentFile.status == UploadListener.STATUS_UPLOADING && disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        this.currentFile = file;
        currentFile.status = UploadListener.STATUS_UPLOADING;
        if (currentFile != null) {
            // The hash is computed from the file at filePath and sent to the server to check for
            // an existing copy.
            String hash = getFileHash(currentFile);
            checkHashOnServer(hash);
        }
    }

    public void finishUpload() {
        uploadState = 1223;
        Map<String, String> map = new HashMap<>();
        map.put("funCode", "/api/netDiskFileInfo/finish");
        // Sends the server path returned by fetchPath, along with the hash, MIME type and
        // extension, all computed again from the local file.
        map.put("path", currentFile.path);
        map.put("hash", getFileHash(currentFile));
        map.put("contentType", FileUtils2.getMimeType(new File(currentFile.filePath)));
        map.put("extName", FileUtils2.getExtension(currentFile.filePath));
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(map));
        ApiServiceFactory.getApiService().finishUpload(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResultBase base) {
                        disposable = null;
                        handleFinishResult(base);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the finish request report stage 1.
                        handleUploadFailure(1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onPathReceived(String path) {
        if (currentFile == null) {
            return;
        }
        currentFile.path = path;
        // Status 1 is STATUS_UPLOADING.
        currentFile.status = 1;
        // A saved block number above 0 resumes from that block; addFile and handleUploadFailure
        // set it to 0, which forces a fresh start at block 1.
        if (currentFile.uploadBlock > 0) {
            resumeBlockUpload();
        } else {
            startFreshBlockUpload();
        }
    }

    public List<FileUploadInfo> loadUploadList() {
        List<UploadRecordBean> uploadRecordBeans = database.getAllUploadRecords();
        // Replaces fileList with every record in the database, so uploadNextFile sees the latest
        // saved state.
        this.fileList = FileExploreModelTransform.uploadDB2UploadInfo(uploadRecordBeans);
        return fileList;
    }

    @Deprecated
    public List<FileUploadInfo> loadUploadListLegacy() {
        List<UploadRecordBean> fileUploadInfos = database.getPendingUploadRecords();
        this.fileList = FileExploreModelTransform.uploadDB2UploadInfo(fileUploadInfos);
        return fileList;
    }

    public void saveUploadInfo(FileUploadInfo file) {
        if (database != null) {
            // A record with this dbId must already exist, since the found bean is updated in place
            // and saved back; only the upload flags, progress, status, block, path, pName and pid
            // are copied.
            UploadRecordBean upload = database.findUploadRecordByFileId(file.dbId);
            upload.isUpload = file.isUpload;
            upload.progress = file.progress;
            upload.status = file.status;
            upload.uploadBlock = file.uploadBlock;
            upload.path = file.path;
            upload.pName = file.pName;
            upload.pid = file.pid;
            database.saveUploadRecord(upload);
        }
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void deleteUploadInfo(FileUploadInfo file) {
        if (database != null) {
            database.deleteUploadRecordByFileId(file.dbId);
        }
    }

    public void checkHashOnServer(String hashCode) {
        if (TextUtils.isEmpty(hashCode)) {
            return;
        }
        uploadState = 1220;
        Map<String, String> map = new HashMap<>();
        map.put("h", hashCode);
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(map));
        ApiServiceFactory.getApiService().checkExist(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        LogUtils.print("0962:" + result.data);
                        disposable = null;
                        // Both branches run only while a listener is registered, so with none the
                        // chain stops here; non-empty data means the server already has this hash,
                        // so no blocks are sent and the file is added by hash alone.
                        if (listener != null) if (!TextUtils.isEmpty(result.data)) {
                            //#1 服务器已经存在相同的文件
                            addFileToServer(currentFile.pid, currentFile.fileName, getFileHash(currentFile));
                        } else {
                            //#2 服务器没有文件 申请上传
                            requestUploadPath();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable = null;
                        handleUploadFailure(0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void requestUploadPath() {
        uploadState = 1221;
        // Sends an empty JSON object, and the server path comes back as the reply data.
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(new HashMap<>()));
        ApiServiceFactory.getApiService()
                .fetchPath(params)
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
                        handleUploadFailure(0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public int getFileCount() {
        return fileList != null ? fileList.size() : 0;
    }

    /**
     * Computes the hash from the file path again on every call, including the calls from
     * finishUpload and addFileToServer.
     */
    public String getFileHash(FileUploadInfo fileUploadInfo) {
        return PathUtils.getFileHashByPath(new File(fileUploadInfo.filePath).getPath());
    }

    public void addFile(FileUploadInfo file) {
        this.currentFile = file;
        // Resets the record to not uploaded at block 0 and saves it before starting, so this
        // upload begins at block 1 rather than resuming.
        currentFile.status = 0; //0未上传
        currentFile.uploadBlock = 0; //0未上传
        currentFile.progress = 0; //进度条0
        currentFile.isUpload = false; //未上传
        saveUploadInfo(file);
        setFiles(file);

    }

    public void cancelCurrentUpload() {
        if (currentFile != null) {
            cancelUpload(currentFile);
        }
    }

    public boolean isUploading() {
        // True only while a request is in flight for a file marked as uploading; it becomes false
        // between steps once the disposable is cleared.
        return currentFile != null && disposable != null && currentFile.status == UploadListener.STATUS_UPLOADING;
    }

    public void retryUpload(FileUploadInfo fileUploadInfo) {
        cancelCurrentUpload();
    }

    /**
     * The stage codes are 0 for the hash check, path request or block transfer, 1 for the finish
     * request or a finish reply carrying a message, and 2 for the add request; progress and block
     * are reset, so the next attempt restarts at block 1 rather than resuming.
     */
    public void handleUploadFailure(int errorCode) {
        currentFile.uploadBlock = 0;
        currentFile.isUpload = false;
        currentFile.progress = 0;
        currentFile.status = UploadListener.STATUS_PENDING;
        saveUploadInfo(currentFile);
        if (listener != null) {
            // The listener receives the record after it has been reset and saved.
            listener.onUploadFailed(currentFile, errorCode);
        }
    }

    private void startFreshBlockUpload() {
        // Both the fresh and the resumed transfer store the same stage code.
        uploadState = 1222;
        if (currentFile != null)
            blockUploader.startUpload(currentFile);
    }

    private void resumeBlockUpload() {
        uploadState = 1222;
        if (currentFile != null)
            blockUploader.resumeUpload(currentFile);
    }

    private void handleFinishResult(HttpResultBase result) {
        // Any non-empty message in the finish reply counts as a failure: it is shown to the user
        // and reported as stage 1.
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.show(result.getMessage());
            handleUploadFailure(1);
            return;
        }
        if (currentFile != null)
            addFileToServer(currentFile.pid, currentFile.fileName, getFileHash(currentFile));
    }

    /**
     * Called after a finish, and also directly when the hash check finds the file already on the
     * server.
     */
    public void addFileToServer(int pid, String fname, String hash) {
        uploadState = 1224;
        Map<String, String> map = new HashMap<>();
        map.put("pid", String.valueOf(pid));
        map.put("fname", fname);
        map.put("hash", hash);
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(map));
        ApiServiceFactory.getApiService()
                .addUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResultBase baseResult) {
                        if (baseResult.isSuccess()) {
                            disposable = null;
                            // isUpload true makes uploadNextFile, which picks entries with
                            // isUpload false, move past this file when currentFile is fileList's
                            // own entry.
                            currentFile.isUpload = true;
                            saveUploadInfo(currentFile);
                            if (listener != null)
                                listener.onUploadFinished(currentFile);
                            //通知文件数量变化
                            RxBus.getInstance().post(20010, fileList.size());
                            // Chains straight into the next pending record.
                            uploadNextFile();
                        } else {
                            // A rejected add shows the server's message and reports stage 2.
                            ToastUtils.show(baseResult.getMessage());
                            handleUploadFailure(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleUploadFailure(2);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void cancelUpload(FileUploadInfo fileUploadInfo) {
        // FileUploadInfo does not override equals, so only the very object held as currentFile is
        // cancelled.
        if (currentFile != null && fileUploadInfo != null && currentFile.equals(fileUploadInfo)) {
            // Nothing is changed or reported when no request is in flight.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                this.currentFile.status = UploadListener.STATUS_PENDING;
                this.currentFile.isUpload = false;
                if (database != null) {
                    saveUploadInfo(currentFile);
                }
                if (listener != null) {
                    listener.onUploadCancelled(currentFile);
                }
            }
        }
    }

    public void uploadNextFile() {
        //遍历列表，找到一个isUpload = false 的文件，然后调用setFiles
        if (fileList != null && fileList.size() > 0) {
            // The first entry in list order with isUpload false is started, and at most one entry
            // per call.
            for (int i = 0; i < fileList.size(); i++) {
                FileUploadInfo file = fileList.get(i);
                if (!file.isUpload) {
                    setFiles(file);
                    break;
                }
            }
        }

        LogUtils.print(TAG, "addFile2Uploads：不需要上传");
    }
}
