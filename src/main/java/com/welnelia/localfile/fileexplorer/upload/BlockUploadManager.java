/*
 * Sends one file to the server as a chain of 1 MiB multipart requests, one per block, with each
 * request started from the reply to the previous one. startUpload or resumeUpload sets the file,
 * its size, the server path and the block counters. uploadBlock then reads the block at
 * uploadedBytes and posts it with signed req, key and sign text parts. On each reply it advances
 * uploadedBytes by the byte count the server returns. Each block body is built with this object as
 * its ProgressListener, so per-chunk write progress arrives through onTransferred, and block,
 * progress, completion and error events go to the one UploadCallback, or are dropped while none is
 * set.
 */
package com.welnelia.localfile.fileexplorer.upload;

import android.text.TextUtils;

import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.PathUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BlockUploadManager implements ProgressListener {
    private static final String TAG = "BlockUploadManager";
    //上传的分块大小
    public static final int BLOCK_SIZE = 1024 * 1024;
    //上传的文件
    private File file;
    //上传文件的路径
    private String path;
    //上传文件总字节数 == 文件的大小
    private long fileSize;
    //已经上传的字节数
    private long uploadedBytes;
    //当前上传的分块
    private int currentBlock;
    //总分块数量
    private int totalBlocks;

    //当前上传的总数
    private long totalUploaded;
    /**
     * Subscription of the block request in flight, replaced each time a new block is sent;
     * cancelUpload disposes it.
     */
    private Disposable disposable;
    //上传路径和上传状态等回调接口
    private UploadCallback callback;

    public void startUpload(FileUploadInfo fileUploadInfo) {
        file = new File(fileUploadInfo.filePath);
        fileSize = FileUtils2.getFileLength(file);
        path = fileUploadInfo.path;
        // The file size must already be read here, because initBlockState derives totalBlocks from
        // it; the upload then starts at block 1, offset 0.
        initBlockState();
        uploadBlock();
    }

    /**
     * Continues from the start of the saved block number. The block count is recomputed from
     * the file's current length.
     */
    public void resumeUpload(FileUploadInfo fileUploadInfo) {
        file = new File(fileUploadInfo.filePath);
        this.fileSize = FileUtils2.getFileLength(file);
        path = fileUploadInfo.path;
        // 进度在分块传输中也会更新，续传从该分块的起点读起
        this.uploadedBytes = (long) (fileUploadInfo.uploadBlock - 1) * BLOCK_SIZE;
        this.currentBlock = fileUploadInfo.uploadBlock;
        // Ceiling division: 2621440 bytes gives 2 full blocks plus 1 partial, 3 in all, while
        // exactly 2097152 bytes gives 2.
        totalBlocks = (int) (fileSize / BLOCK_SIZE + (fileSize % BLOCK_SIZE > 0 ? 1 : 0));
        uploadBlock();
    }

    /**
     * 上传文件 文件分段发送
     */
    private void uploadBlock() {
        // Returns without any callback when no server path or file is set, so the caller sees
        // neither progress nor an error.
        if (TextUtils.isEmpty(path) || file == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("path", path);
        // getParamMap turns the JSON holding the server path into the req, key and sign values
        // that are sent below as text parts.
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(map));
        // The part's file name is the whole-file hash, then "_", then the block number, for
        // example ending in "_3" for block 3; the hash is computed again from the file for every
        // block.
        String fileHashCode = this.computeFileHash(file) + "_" + this.currentBlock;
        List<MultipartBody.Part> parts = new ArrayList<>();        //获得文件每一段的参数体
        //对文件上传的每一段进行参数封装
        parts.add(createBlockPart("file", fileHashCode, file));
        HashMap<String, RequestBody> partMap = new HashMap<>();
        partMap.put("req", createTextBody(params.get("req")));
        partMap.put("key", createTextBody(params.get("key")));
        partMap.put("sign", createTextBody(params.get("sign")));
        ApiServiceFactory.getApiService().uploadFiles(partMap, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so cancelUpload can stop the request in flight, and also handed
                        // to the callback, which keeps it as the manager's shared disposable.
                        disposable = d;
                        if (callback != null) {
                            callback.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        try {
                            // The reply data is parsed as the byte count accepted for this block;
                            // a null or non-numeric value throws and is reported as onError(0) by
                            // the catch below.
                            Long up = Long.valueOf(result.data);
                            uploadedBytes = uploadedBytes + up;
                            // The next block is sent only while both blocks and bytes remain: for
                            // 2621440 bytes, after block 3 returns 524288, uploadedBytes reaches
                            // 2621440 and currentBlock 3 equals totalBlocks, so control falls
                            // through to completion.
                            if (currentBlock < totalBlocks) {
                                if (uploadedBytes < fileSize) {
                                    // Incremented before onBlockUploaded, so the block number
                                    // saved for resuming is the one about to be sent, not the one
                                    // just finished.
                                    currentBlock++;
                                    if (callback != null)
                                        callback.onBlockUploaded(uploadedBytes, currentBlock);
                                    // Each next request starts from this main-thread callback, so
                                    // blocks go one at a time and never overlap.
                                    uploadBlock();
                                    return;
                                }
                            }

                            // The counters go back to block 1 and offset 0 before the completion
                            // callback runs.
                            initBlockState();
                            //完成了
                            if (callback != null)
                                callback.onUploadComplete(file);
                        } catch (Exception e) {
                            if (callback != null)
                                callback.onError(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures report the same code 0 as a bad reply body,
                        // and the block number is not advanced.
                        if (callback != null)
                            callback.onError(0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * fileSize must already hold the current file's length, because the block count is derived
     * from it here.
     */
    private void initBlockState() {
        uploadedBytes = 0;  //上传过的字节数
        currentBlock = 1;   //当前分块为1
        totalBlocks = (int) (fileSize / BLOCK_SIZE + (fileSize % BLOCK_SIZE > 0 ? 1 : 0)); //计算总共的分块数量
    }

    /**
     * 获取用于上传的MultipartBody.Part
     *
     * @param partName 服务器端的参数名称
     * @param fileName 分块的文件名
     * @param file     上传的文件
     * @return 当前分块的MultipartBody.Part
     */
    private MultipartBody.Part createBlockPart(String partName, String fileName, File file) {
        // Reads from uploadedBytes, so the server-reported total, not the block number, decides
        // the offset of the data sent.
        byte[] imageData = FileChunkUtils.readChunk(uploadedBytes, file, BLOCK_SIZE);
        // This manager is the body's listener, so every 10 KiB chunk written is reported through
        // onTransferred.
        ProgressRequestBody requestBody = new ProgressRequestBody(imageData, this);
        return MultipartBody.Part.createFormData(partName, fileName, requestBody);
    }

    private void reservedPart(String partName, String fileHashCode, File file) {
    }

    /**
     * 创建一个用于上传图片的 RequestBody
     *
     * @param file
     * @return
     */
    public RequestBody createImageBody(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    /**
     * 将字符串转换为 RequestBody
     *
     * @param str
     * @return
     */
    public RequestBody createTextBody(String str) {
        return RequestBody.create(MediaType.parse("text/plain"), str);
    }

    public UploadCallback getCallback() {
        return callback;
    }

    /**
     * Disposing ends the current request so its onNext never runs and no further block is chained.
     */
    public void cancelUpload() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 获取文件的哈希字符串
     *
     * @param file
     * @return
     */
    public String computeFileHash(File file) {
        return PathUtils.getFileHash(file);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTransferred(long allLength, long byteCount) {
        // Progress across the file is the start of the current block plus the bytes written of it:
        // block 3 with 10240 bytes written gives 2 × 1048576 + 10240 = 2107392; allLength is not
        // used.
        totalUploaded = (long) (currentBlock - 1) * BLOCK_SIZE + byteCount;
        LogUtils.log("onUploadTansferred", totalUploaded + "");
        if (null != callback) {
            callback.onProgress(totalUploaded);
        }
    }
}
