/*
 * Downloads a file described by a DownloadFileInfo and reports each stage through a
 * DownloadCallback. requestFileInfo is the usual entry point: it finishes at once if the file
 * already exists on disk, otherwise it asks the server for the file's chunk info by hash and, if
 * the reported size is positive, starts download. download wraps the HTTP response body so reading
 * it reports progress, saves the body to disk on an io thread, and then marks the item completed.
 * Both requests store their subscription in one shared field, which cancel disposes of.
 */
package com.welnelia.localfile.fileexplorer.download;

import android.text.TextUtils;

import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.welnelia.localfile.fileexplorer.network.FileApi;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.http.DownloadResponseBody;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {

    private static final String TAG = "FileDownloadKit";

    /**
     * Error codes: CODE_PARAM_NULL for a null info passed to download or saveResponse,
     * CODE_FILE_INFO_ERROR when the info request fails or returns no usable size,
     * CODE_DOWNLOAD_ERROR when the download stream errors, and CODE_SAVE_ERROR when writing the
     * file fails.
     */
    public interface DownloadCallback {

        int CODE_FILE_INFO_ERROR = 232;
        int CODE_PARAM_NULL = 233;
        int CODE_DOWNLOAD_ERROR = 234;
        int CODE_SAVE_ERROR = 235;

        void onFileInfoUpdated(DownloadFileInfo fileInfo);

        void onError(int code);

        void onStart(DownloadFileInfo fileInfo);

        void onProgress(DownloadFileInfo fileInfo);

        void onFinished(DownloadFileInfo fileInfo);

    }

    /**
     * Holds the latest subscription from either download or requestFileInfo. A later call
     * overwrites it, and cancel disposes of it.
     */
    private Disposable disposable;

    private final DownloadCallback callback;

    public FileDownloader(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Shared end point for both the already-on-disk case in requestFileInfo and a successful save
     * in saveResponse, so onFinished can arrive on the caller's thread or on an io thread.
     */
    private void markCompleted(DownloadFileInfo downloadFileInfo){
        // 已完成
        downloadFileInfo.setStatus(2);
        callback.onFinished(downloadFileInfo);
    }

    /**
     * Sets the status and calls onStart before any network work, then builds a fresh API service
     * whose interceptor tracks progress for this one request.
     */
    public void download(DownloadFileInfo downloadFileInfo) {
        // A null info gets CODE_PARAM_NULL and nothing else: no onStart and no request.
        if (downloadFileInfo == null) {
            callback.onError(DownloadCallback.CODE_PARAM_NULL);
            return;
        }

        // 下载中
        downloadFileInfo.setStatus(1);
        callback.onStart(downloadFileInfo);

        // Replaces each response's body with a DownloadResponseBody, so the bytes are counted as
        // they are read in saveResponse rather than when the response arrives.
        FileApi fileApi = ApiServiceFactory.createApiService(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                DownloadResponseBody body = new DownloadResponseBody(response, 0L, new DownloadResponseBody.DownloadListener() {
                    @Override
                    public void complete(String path) {
                        LogUtils.debug(TAG, "DownloadResponseBody_complete:" + path);
                    }

                    @Override
                    public void fail(int responseCode, String message) {
                        LogUtils.debug(TAG,"DownloadResponseBody_fail:" + responseCode);
                    }

                    @Override
                    public void loadfail(String msg) {
                        LogUtils.debug(TAG,"DownloadResponseBody_loadfail:" + msg);
                    }

                    @Override
                    public void loading(int progress) {
                        // Progress is written into the same DownloadFileInfo object the caller
                        // passed in; this code does not switch threads before calling onProgress.
                        downloadFileInfo.setProgress(progress);
                        callback.onProgress(downloadFileInfo);

                        LogUtils.debug(TAG,"DownloadResponseBody_loading:" + progress);
                    }

                    @Override
                    public void start(long contentLength) {
                        LogUtils.debug(TAG,"DownloadResponseBody_start:" + contentLength);
                    }
                });

                return response.newBuilder().body(body).build();
            }
        });

        HashMap<String, String> params = new HashMap<>();
        // Without a hash the request still goes out, with an empty parameter object in place of
        // the hash.
        if (!TextUtils.isEmpty(downloadFileInfo.getHashCode())) {
            params.put("hash", downloadFileInfo.getHashCode());
        }
        // Both the request and doOnNext run on io threads, so the body is read and written to disk
        // off the main thread; only the terminal Observer events are moved to the main thread.
        fileApi.downloadFile(ApiHelper.getParamMap(JsonUtils.toJson(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        if (responseBody == null) {
                            return;
                        }
                        responseBody.contentType();
                        responseBody.contentLength();

                        // Success or failure is reported from saveResponse itself; the Observer's
                        // onNext does nothing, so a successful save never reaches the main thread
                        // through this chain.
                        saveResponse(downloadFileInfo, responseBody);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // When download is started from requestFileInfo's onNext, this replaces
                        // the info request's subscription, so cancel then stops the download.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers network errors and any exception thrown from doOnNext while
                        // saving, and is delivered on the main thread.
                        callback.onError(DownloadCallback.CODE_DOWNLOAD_ERROR);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Flow: file already on disk means completed; null info or empty hash means a log entry and
     * silent return; otherwise fetch chunk info and, if the size is valid, call download with the
     * caller's own info object rather than the server's response data.
     */
    public void requestFileInfo(DownloadFileInfo downloadFileInfo) {

        if (isDownloaded(downloadFileInfo)) {
            markCompleted(downloadFileInfo);
        }else if (downloadFileInfo == null || TextUtils.isEmpty(downloadFileInfo.getHashCode())) {
            // This branch calls no callback, so the caller hears nothing back.
            LogUtils.debug(TAG, "requestFileInfo\uff1ahash\u503cnull");
            return;
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("hash", downloadFileInfo.getHashCode());
            Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(params));

            // Uses the shared API service, not the progress-tracking one built in download, and
            // delivers the result on the main thread.
            ApiServiceFactory.getApiService().fetchChunks(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<DownloadFileInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(HttpResult<DownloadFileInfo> response) {
                            boolean results = false;

                            // Needs all three: a success flag, a data object, and a file size
                            // above zero. A reply with size 0 counts as CODE_FILE_INFO_ERROR.
                            if (response.isSuccess() && null != response.data
                                    && response.data.getFileSize() > 0L) {
                                results = true;
                                download(downloadFileInfo);
                            }

                            if (!results) {
                                LogUtils.debug(TAG, "getFileInfoChunks\u4e0d\u5b58\u5728hashCode:" + downloadFileInfo.getHashCode());
                                callback.onError(DownloadCallback.CODE_FILE_INFO_ERROR);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onError(DownloadCallback.CODE_FILE_INFO_ERROR);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Looks only at parentPath joined to fileName with the platform separator; a null info or a
     * null path part returns false without touching the disk.
     */
    public boolean isDownloaded(DownloadFileInfo downloadFileInfo) {
        return downloadFileInfo != null
                && downloadFileInfo.getParentPath() != null
                && downloadFileInfo.getFileName() != null
                && FileUtils2.isFileExists(downloadFileInfo.getParentPath() + File.separator + downloadFileInfo.getFileName());
    }

    /**
     * Runs on an io thread from download's doOnNext; it reads the whole response body while
     * writing it, which is what drives the progress callbacks.
     */
    private void saveResponse(DownloadFileInfo fileInfo, ResponseBody body) {
        if (fileInfo == null) {
            callback.onError(DownloadCallback.CODE_PARAM_NULL);
        }
        final String folder;
        String parentPath = fileInfo.getParentPath();
        // An empty or null parentPath falls back to StorageConstants.ROOT_DIR; the folder is
        // created if it is missing before the file path is built.
        if (!TextUtils.isEmpty(parentPath)) {
            folder = parentPath;
        } else {
            folder = StorageConstants.ROOT_DIR;
        }
        FileUtils2.createOrExistsDir(folder);
        String filePath = folder + File.separator + fileInfo.getFileName();

        // saveResponseBody's boolean result alone decides between completed and CODE_SAVE_ERROR.
        boolean ret = FileUtils2.saveResponseBody(body, filePath);

        if (ret) {
            markCompleted(fileInfo);
        }else {
            callback.onError(DownloadCallback.CODE_SAVE_ERROR);
        }
    }

    /**
     * 暂停：停止正在进行的请求，不再回调
     */
    public void cancel() {
        // Disposes whichever subscription was stored last; calling it twice, or before any
        // request, does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
