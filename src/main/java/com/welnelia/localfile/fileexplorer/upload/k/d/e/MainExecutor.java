/*
 * Runs each submitted Runnable later on the Android main thread by posting it to a Handler bound
 * to the main looper.
 */
package com.welnelia.localfile.fileexplorer.upload.k.d.e;

import android.os.Handler;
import android.os.Looper;

/**
 * 结果响应注册表：把回调切到主线程执行
 */
public class MainExecutor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
