/*
 * Each instance owns one started thread for its whole life; execute only enqueues the runnable and
 * returns, and destroy ends that thread's loop.
 */
package com.welnelia.localfile.fileexplorer.upload.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

// Runs posted tasks one after another on a dedicated handler thread.
public class HandlerTaskExecutor implements TaskExecutor {
    private static final String className = "com.welnelia.localfile.fileexplorer.upload.k.d.c.b";
    private final Handler handler;
    private Looper looper;
    private HandlerThread thread = new HandlerThread(className);

    /**
     * getLooper waits until the started thread has prepared its looper, so the handler is ready
     * before the constructor returns.
     */
    public HandlerTaskExecutor() {
        this.thread.start();
        this.looper = this.thread.getLooper();
        this.handler = new Handler(this.looper);
    }

    @Override
    public void execute(Runnable runnable) {
        if (this.handler != null) {
            this.handler.post(runnable);
        }
    }

    @Override
    public void destroy() {
        try {
            // quit ends the loop without running messages still in the queue, so runnables not yet
            // started are dropped.
            this.looper.quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
