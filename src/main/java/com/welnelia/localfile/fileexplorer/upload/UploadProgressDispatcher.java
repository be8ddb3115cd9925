/*
 * Moves upload progress reports from whatever thread calls onProgress onto the main thread. Each
 * report is packed into a Bundle and sent as a message to a Handler bound to the main Looper, and
 * that Handler unpacks it into a call to the subclass's notifyProgress. The Handler holds the
 * dispatcher only through a weak reference, so queued messages do not keep it alive, and reports
 * that arrive after it has been collected are dropped.
 */
package com.welnelia.localfile.fileexplorer.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 上传进度分发器，通过Handler在主线程通知进度
 */
public abstract class UploadProgressDispatcher implements UploadProgressListener {

    private static final int WHAT_PROGRESS = 1;

    /**
     * Bound to the main Looper for every instance, so notifyProgress runs on the main thread
     * whichever thread created the dispatcher.
     */
    private final Handler handler = new ProgressHandler(Looper.getMainLooper(), this);

    @Override
    public void onProgress(FileUploadInfo fileInfo, long uploadedBytes) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        // The "fileInfo" and "progress" keys must match the ones read back in handleMessage.
        bundle.putSerializable("fileInfo", fileInfo);
        bundle.putLong("progress", uploadedBytes);
        msg.obj = bundle;
        msg.what = WHAT_PROGRESS;
        handler.sendMessage(msg);
    }

    /**
     * 在主线程通知进度，子类可自行实现
     *
     * @param fileInfo
     * @param uploadedBytes
     */
    public abstract void notifyProgress(FileUploadInfo fileInfo, long uploadedBytes);

    private static class ProgressHandler extends Handler {
        private final WeakReference<UploadProgressDispatcher> owner;

        public ProgressHandler(Looper looper, UploadProgressDispatcher dispatcher) {
            super(looper);
            this.owner = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value go to the default Handler behaviour untouched.
            if (msg.what != WHAT_PROGRESS) {
                super.handleMessage(msg);
                return;
            }
            UploadProgressDispatcher dispatcher = owner.get();
            if (dispatcher != null) {
                Bundle bundle = (Bundle) msg.obj;
                FileUploadInfo fileInfo = (FileUploadInfo) bundle.getSerializable("fileInfo");
                long progress = bundle.getLong("progress");
                dispatcher.notifyProgress(fileInfo, progress);
            }
        }
    }

}
