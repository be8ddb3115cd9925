/*
 * Drives one chunked transfer described by a FileUploadRequest. start posts work to the main
 * executor, which builds a pool sized to the request's item list and submits a DownloadRunnable
 * for each item not yet complete. The remaining methods persist task and item rows through
 * DbManager's DAOs, sum per-item progress, check completion, and post listener and handler
 * callbacks onto the main executor. cancel clears params, and every posted callback re-checks
 * isStopped when it runs, so work queued around a cancel is dropped.
 */
package com.welnelia.localfile.fileexplorer.upload.task;

import android.util.Log;

import com.welnelia.localfile.fileexplorer.upload.k.ApiClient;
import com.welnelia.localfile.fileexplorer.upload.db.DbManager;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileItem;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileTask;
import com.welnelia.localfile.fileexplorer.upload.uploader.core.dispatch.DownloadRunnable;
import com.welnelia.localfile.fileexplorer.upload.k.d.i.RequestDispatcher;
import com.welnelia.localfile.fileexplorer.upload.k.d.e.MainExecutor;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.FileUploadRequest;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class UploadTask<T> {

    private static final String LOG_TAG = "a";

    private final int threadCount = 3;
    private ExecutorService executor;
    private Thread thread;
    private FileUploadRequest<T> params;
    /**
     * The DbManager singleton, through which both DAOs are reached.
     */
    private DbManager itemDao;
    private MainExecutor mainExecutor;
    private int state;


    public UploadTask(FileUploadRequest<T> params) {

        this.params = params;
        itemDao = DbManager.getInstance();
        this.mainExecutor = ApiClient.getInstance().getResponseRegistry();
        this.state = 3;

    }

    public FileUploadRequest<T> getParams() {
        return this.params;
    }

    /**
     * Interrupts the thread registered with setThread, shuts the pool down so it accepts no new
     * runnables without interrupting ones already running, and clears params.
     */
    public void cancel() {
        try {
            Thread thread = this.getThread();
            if (thread != null) {
                thread.interrupt();
            }
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }

            // A null params is the stop signal; after this, the getters that go through getParams
            // must not be called.
            params = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isStopped() {
        if (params == null) {
            return true;
        }
        return params.isCancelled();
    }

    /**
     * 为每个未完成的块启动一个上传任务
     */
    private void startDownloads() {
        if (isStopped()) {
            return;
        }
        List<FileItem> blocks = params.getItems();
        if (blocks != null && blocks.size() > 0) {
            // Checked again so a cancel arriving after the list is read creates no pool.
            if (isStopped()) {
                return;
            }
            // The pool is sized to all items, including complete ones that get no runnable.
            executor = RequestDispatcher.getInstance().createExecutor(blocks.size());

            for (int i = 0; i < blocks.size(); i++) {
                FileItem item = blocks.get(i);
                // Items already marked complete are not submitted again.
                if (item.getState() == FileItem.STATE_COMPLETE) {
                } else {
                    executor.execute(new DownloadRunnable(this, item));
                }
            }
        }
    }

    public void saveAllItems() {
        itemDao.getItemDao().insertAll(params.getItems());
    }

    public void updateItem(FileItem items) {
        // Rows are matched by thread name, so every item stored for an upload needs a distinct one
        // or several rows take the same values.
        itemDao.getItemDao().update(items, "threadName=?", new String[]{items.getThreadName()});
    }

    public List<FileTask> queryTasksByUrl() {
        // The task id is bound to the url column in this query.
        return itemDao.getTaskDao().query("url=?", new String[]{this.getTaskId()});
    }

    public List<FileItem> queryItems(String taskId) {
        return itemDao.getItemDao().query("taskId=?", new String[]{taskId});
    }

    public void saveTask() {
        itemDao.getTaskDao().insert(params.getTask());
    }

    public void updateTask(FileTask mTask) {
        // The row is matched by md5, so each stored task needs a distinct one.
        itemDao.getTaskDao().update(mTask, "md5=?", new String[]{mTask.getMd5()});
    }

    public void start() {
        // startDownloads runs on the main executor rather than on the caller's thread.
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                startDownloads();
            }
        });
    }

    public void updateProgress() {
        if (isStopped()) {
            return;
        }
        long currentProgress = 0;
        List<FileItem> blocks = params.getItems();
        for (FileItem block : blocks) {
            currentProgress += block.getDownloadedBytes();
        }
        if (isStopped()) {
            return;
        }
        // Multiplying by 100 before dividing keeps integer precision: items at 1048576 and 524288
        // bytes of a 3145728-byte total give 1572864 * 100 / 3145728 = 50; a zero total throws
        // ArithmeticException.
        notifyProgress((int) (currentProgress * 100 / params.getTask().getTotalSize()));
    }

    /**
     * 当所有下载线程都完成时候才会通知下面的方法；
     * 根据相应的内容，然后 掉接口回调出去
     */
    public void handleUploadFinish(final String filePath) {
        Log.i(LOG_TAG, Thread.currentThread().getName() + "handleUpLoadFinish  传递给主线程  解析的内容是：" + filePath);

        if (isStopped()) {
            return;
        }
        int completeNum = 0;
        List<FileItem> items = params.getItems();

        for (FileItem mItem : items) {
            if (mItem.getState() == FileItem.STATE_COMPLETE) {
                completeNum++;
            }
        }

        // Completion needs every item to report STATE_COMPLETE; an empty list also passes, since 0
        // equals 0.
        if (completeNum == items.size()) {
            FileTask task = params.getTask();
            task.setStatus(2);
            task.setSavePath(filePath);
            // The finished status and save path are persisted before the handler is told.
            updateTask(task);

            notifyComplete(filePath);
        }
    }


    /**
     * 此处的synchronized锁保证了其他使用到getThread()方法调用到的地方都是同步的
     */
    public synchronized void setThread(Thread thread) {
        this.thread = thread;
    }

    public synchronized Thread getThread() {
        return this.thread;
    }

    public String getTaskId() {
        return getParams().getTaskId();
    }

    public int getTotalCount() {
        return getParams().getTask().getThreadCount();
    }

    public void setItems(List<FileItem> items) {
        getParams().setItems(items);
    }

    public void setTask(FileTask task) {
        getParams().setTask(task);
    }

    public String getSavePath() {
        return getParams().getSavePath();
    }

    public void setSavePath(String path) {
        getParams().setSavePath(path);
    }

    public String getThreadName() {
        return getParams().getTask().getMd5();
    }

    public int getState() {
        return state;
    }

    public void setStatus(int status) {
        getParams().setStatus(status);
    }

    public void setTotalSize(long length) {
        getParams().setTotalSize(length);
    }

    public String getUrl() {
        return getParams().getUrl();
    }

    public void notifyProgress(final int progress) {
        // The listener runs on the main executor, and cancellation is checked there at run time,
        // not when progress was computed.
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isStopped()) {
                    return;
                }
                if (params.getProgressListener() != null) {
                    params.getProgressListener().onProgress(progress);
                }
            }
        });
    }


    public void notifySuccess(final String tag, final String response) {
        if (isStopped()) {
            return;
        }
        if (params.getHandler() != null) {
            // parse runs on the calling thread and only onParsed is posted; the stop check is
            // repeated because cancel may run before the post does.
            final T result = params.getHandler().parse(response);
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (isStopped()) {
                        return;
                    }
                    if (params.getHandler() != null) {
                        params.getHandler().onParsed(response, result);
                    }
                }
            });
        }
    }

    public void notifyComplete(final String response) {
        if (params.getHandler() != null) {
            // If parse returns null, neither onSuccess nor onSaveComplete is called.
            final T result = params.getHandler().parse(response);
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (isStopped()) {
                        return;
                    }
                    if (result != null) {
                        params.getHandler().onSuccess(result);
                        // onSaveComplete follows onSuccess in the same main-executor run.
                        params.onSaveComplete();
                    }
                }
            });
        }
    }

    public void notifyError(final Exception e) {
        // The error reaches the handler on the main executor and is dropped if the task stops
        // first.
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isStopped()) {
                    return;
                }
                if (params.getHandler() != null) {
                    params.getHandler().onError(e);
                }
            }
        });
    }


}
