/*
 * Uploads one item's byte range of the file as a series of block-sized multipart posts. Each
 * block's start is taken from the item's saved progress. After each block the item is updated and
 * saved, and task progress and success are reported. Once the range is done, the item is marked
 * complete and the task is asked to finish. Any failure goes to the task's error handler.
 */
package com.welnelia.localfile.fileexplorer.upload.uploader.core.dispatch;

import com.welnelia.localfile.fileexplorer.upload.db.model.FileItem;
import com.welnelia.localfile.fileexplorer.upload.k.ApiClient;
import com.welnelia.localfile.fileexplorer.upload.k.b.b.FileUtils2;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.FileUploadRequest;
import com.welnelia.localfile.fileexplorer.upload.okhttplib.internal.error.CommonError;
import com.welnelia.localfile.fileexplorer.upload.task.UploadTask;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一个线程的上传：从该块已传到的位置起，按 1M 一块依次发送（表单部分 "file"，文件名为
 * "md5_块序号"，块序号从 1 开始），每块之后保存进度；全部发完后标记完成并交给任务汇总。
 */
public class DownloadRunnable implements Runnable {

    private static final int BLOCK_SIZE = FileUtils2.BUFFER_SIZE;

    private final UploadTask<?> task;
    private final FileItem item;

    public DownloadRunnable(UploadTask<?> task, FileItem item) {
        this.task = task;
        this.item = item;
    }

    @Override
    public void run() {
        FileUploadRequest<?> request = task.getParams();
        // A stopped task or a missing request exits without touching the item.
        if (request == null || task.isStopped()) {
            return;
        }
        try {
            File file = new File(request.getSavePath());
            // Example with block size B: an item starting at 4B with 2 blocks on a 4.5B file ends
            // at 4.5B, so the last item may be short.
            long end = Math.min(item.getId() + (long) item.getBlockCount() * BLOCK_SIZE, file.length());
            String response = null;
            // Resumes from the item's saved progress instead of its start.
            long offset = item.getId() + item.getDownloadedBytes();
            while (offset < end) {
                if (task.isStopped()) {
                    // Stopping mid-range leaves the item incomplete, with the progress saved so
                    // far.
                    return;
                }
                // Example: offset 2B + 10 gives block index 3 and an in-block position of 10.
                int blockIndex = (int) (offset / BLOCK_SIZE) + 1;
                int inBlock = (int) (offset % BLOCK_SIZE);
                // The read never crosses a block boundary: it takes the rest of the current block
                // or the rest of the range, whichever is smaller.
                byte[] data = FileUtils2.readChunk(offset, file, (int) Math.min(BLOCK_SIZE - inBlock, end - offset));
                if (data == null) {
                    throw new IOException("read failed: " + file);
                }
                response = uploadBlock(request, blockIndex, data);
                item.setThreadIndex(blockIndex);
                item.updateDownloaded(inBlock + data.length);
                task.updateItem(item);
                task.updateProgress();
                task.notifySuccess(item.getThreadName(), response);
                // The offset is recomputed from the item's stored progress, so the loop follows
                // whatever updateDownloaded recorded.
                offset = item.getId() + item.getDownloadedBytes();
            }
            item.setState(FileItem.STATE_COMPLETE);
            task.updateItem(item);
            // response is the last block's reply, or null if the range was already done.
            task.handleUploadFinish(response);
        } catch (Exception e) {
            // Read errors, HTTP errors including non-2xx CommonError, and database errors all go
            // to the task.
            task.notifyError(e);
        }
    }

    private String uploadBlock(FileUploadRequest<?> request, int blockIndex, byte[] data) throws IOException {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", task.getThreadName() + "_" + blockIndex,
                        RequestBody.create(MediaType.parse(request.getMediaType()), data))
                .build();
        Response response = request.execute(ApiClient.getInstance().getHttpClient(), body);
        try {
            if (!response.isSuccessful()) {
                throw new CommonError(response.code(), response.message());
            }
            // The body is read into a string before the finally block closes the response.
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
