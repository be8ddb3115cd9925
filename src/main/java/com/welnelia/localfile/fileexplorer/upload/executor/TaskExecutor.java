/*
 * Contract for handing off runnables and later releasing the executor.
 */
package com.welnelia.localfile.fileexplorer.upload.executor;

public interface TaskExecutor {
    void destroy();

    void execute(Runnable runnable);
}
