/*
 * Runs each dispatched request on the dispatcher's worker thread. An ordinary request is posted,
 * its status is checked, the callback parses it, the response is closed, and success or error is
 * posted to the main thread. A file upload first checks the file. If the stored task and item rows
 * match the file size it resumes from them; otherwise it splits the file into per-thread ranges
 * and saves them, then starts UploadTask. The OkHttp client arrives through onResponse and has to
 * be set before any request runs.
 */
package com.welnelia.localfile.fileexplorer.upload.listener;

import com.fenriza.commoncore.util.PathUtils;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileItem;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileTask;
import com.welnelia.localfile.fileexplorer.upload.k.b.a.ResponseCallback;
import com.welnelia.localfile.fileexplorer.upload.k.b.b.FileUtils2;
import com.welnelia.localfile.fileexplorer.upload.k.d.e.MainExecutor;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.BaseRequest;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.FileUploadRequest;
import com.welnelia.localfile.fileexplorer.upload.okhttplib.internal.error.CommonError;
import com.welnelia.localfile.fileexplorer.upload.task.UploadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 请求执行器：在派发线程中用 http 客户端发送请求，结果切回主线程交给回调；
 * 文件上传请求则准备好（或从数据库恢复）分块任务后交给 UploadTask。
 */
public class DefaultRequestExecutor implements UploadListener {

    // 每个上传任务的线程数
    private static final int THREAD_COUNT = 3;

    private final MainExecutor mainExecutor;
    /**
     * Set only by onResponse; execute uses it for every ordinary request.
     */
    private OkHttpClient httpClient;

    public DefaultRequestExecutor(MainExecutor mainExecutor) {
        this.mainExecutor = mainExecutor;
    }

    @Override
    public void onResponse(OkHttpClient response) {
        this.httpClient = response;
    }

    @Override
    public void onStateChanged(final BaseRequest baseRequest) {
        // A request cancelled before it starts gets no callback at all.
        if (baseRequest.isCancelled()) {
            return;
        }
        final ResponseCallback callback = baseRequest.getCallback();
        try {
            if (baseRequest instanceof FileUploadRequest) {
                // Uploads report through UploadTask instead; only an exception thrown while
                // preparing, such as a missing file, reaches onError below.
                startUpload((FileUploadRequest<?>) baseRequest);
                return;
            }
            final Object result;
            Response response = baseRequest.execute(httpClient);
            try {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes a CommonError carrying the HTTP code, and the catch
                    // below handles it like any other failure.
                    throw new CommonError(response.code(), response.message());
                }
                // Parsing runs on this worker thread while the body is still open; the finally
                // closes the response whether parsing succeeds or throws.
                result = callback == null ? null : callback.parseResponse(response);
            } finally {
                response.close();
            }
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Cancellation is checked again on the main thread, so a request cancelled
                    // after its response arrived delivers nothing.
                    if (callback != null && !baseRequest.isCancelled()) {
                        callback.onSuccess(result);
                    }
                }
            });
        } catch (final Exception e) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && !baseRequest.isCancelled()) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * 库中有同一文件（大小未变）的任务时沿用其各块进度续传，否则按 1M 一块平分给各线程新建任务。
     */
    private <T> void startUpload(FileUploadRequest<T> request) throws FileNotFoundException {
        UploadTask<T> task = new UploadTask<>(request);
        task.setThread(Thread.currentThread());
        File file = new File(request.getSavePath());
        // A directory or a missing path fails here with FileNotFoundException, before any database
        // work.
        if (!file.isFile()) {
            throw new FileNotFoundException(request.getSavePath());
        }
        List<FileTask> savedTasks = task.queryTasksByUrl();
        // Only the first stored task is compared; if its length differs, the file has changed, so
        // the old rows are ignored and a new plan is built.
        if (!savedTasks.isEmpty() && savedTasks.get(0).getTotalSize() == file.length()) {
            List<FileItem> savedItems = task.queryItems(task.getTaskId());
            if (!savedItems.isEmpty()) {
                task.setTask(savedTasks.get(0));
                task.setItems(savedItems);
                boolean finished = true;
                for (FileItem item : savedItems) {
                    // Every item must be complete; a single unfinished item resumes the whole task
                    // through start.
                    finished &= item.getState() == FileItem.STATE_COMPLETE;
                }
                if (finished) {
                    // Every block was already sent, so the task finishes without any network
                    // traffic.
                    task.handleUploadFinish(savedTasks.get(0).getSavePath());
                } else {
                    task.start();
                }
                return;
            }
        }
        // Ceiling division with a floor of one, so an empty file still gets one block; example:
        // 5.5 blocks' worth of bytes gives 6 blocks.
        int blockCount = (int) Math.max(1, (file.length() + FileUtils2.BUFFER_SIZE - 1) / FileUtils2.BUFFER_SIZE);
        // Example: 7 blocks over 3 threads gives 3 per thread, so items start at blocks 0, 3 and 6
        // with counts 3, 3 and 1; a one-block file yields a single item.
        int blocksPerThread = (blockCount + THREAD_COUNT - 1) / THREAD_COUNT;
        List<FileItem> items = new ArrayList<>();
        for (int firstBlock = 0; firstBlock < blockCount; firstBlock += blocksPerThread) {
            items.add(new FileItem.Builder()
                    .withId((long) firstBlock * FileUtils2.BUFFER_SIZE)
                    .withThreadIndex(firstBlock + 1)
                    .withBlockCount(Math.min(blocksPerThread, blockCount - firstBlock))
                    .withDownloadedBytes(0)
                    .withState(0)
                    .withThreadName(request.getTaskId() + "-" + items.size())
                    .withFilePath(request.getTaskId())
                    .build());
        }
        task.setTask(new FileTask.Builder()
                .withTaskId(request.getTaskId())
                .withFileName(file.getName())
                .withUrl(request.getUrl())
                .withMd5(PathUtils.getFileHash(file))
                .withTotalSize(file.length())
                .withThreadCount(items.size())
                .withStatus(1)
                .build());
        task.setItems(items);
        // Task and items are written before start, so an interrupted upload is found and resumed
        // on the next attempt.
        task.saveTask();
        task.saveAllItems();
        task.start();
    }
}
