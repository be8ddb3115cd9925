/*
 * Events from one block upload: start, each finished block, byte progress, completion and errors.
 */
package com.welnelia.localfile.fileexplorer.upload;

import io.reactivex.disposables.Disposable;

import java.io.File;

public interface UploadCallback {
    void onUploadComplete(File file);

    void onSubscribe(Disposable disposable);

    void onError(int obj);

    void onBlockUploaded(long uploadedBytes, int currentBlock);

    void onProgress(long totalUploaded);
}
