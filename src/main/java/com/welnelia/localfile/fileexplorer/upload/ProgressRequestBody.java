/*
 * Request body for an in-memory byte array that writes it in 10 KiB chunks, flushing and reporting
 * the running byte count after each chunk.
 */
package com.welnelia.localfile.fileexplorer.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import com.fenriza.commoncore.util.LogUtils;

public class ProgressRequestBody extends RequestBody {
    private static final String TAG = "ProgressRequestBody";
    private static final int BUFFER_SIZE = 10 * 1024;
    private final ProgressListener listener;
    private byte[] data;
    public static final int CHUNK_SIZE = 10 * 1024;

    public ProgressRequestBody(byte[] data, ProgressListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        // The length is the array's length, so the body is exactly the block that was read for it.
        return data.length;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        int totalSize = data.length;
        int bytesWritten = 0;
        int chunkSize = CHUNK_SIZE; // 每次写入的大小

        // The loop runs ceil(length / 10240) times: 25000 bytes give 3 chunks of 10240, 10240 and
        // 4520, reported as 10240, 20480 and 25000.
        for (int chunkIndex = 0; chunkIndex < (totalSize / chunkSize + (totalSize % chunkSize != 0 ? 1 : 0)); chunkIndex++) {
            int offset = chunkIndex * chunkSize;
            int writeBytes = chunkIndex == (totalSize / chunkSize + (totalSize % chunkSize != 0 ? 1 : 0) - 1)
                    ? totalSize - offset : chunkSize;
            sink.write(data, offset, writeBytes);
            // Flushed before progress is reported, so each reported count covers bytes already
            // passed on from the sink's buffer.
            sink.flush();
            bytesWritten += writeBytes;

            // 报告进度
            if (listener != null)
                listener.onTransferred(totalSize, bytesWritten);
            LogUtils.log(TAG, bytesWritten + "");
        }
    }
}
