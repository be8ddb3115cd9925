/*
 * Wraps a whole MultipartBody and reports progress by counting every byte that passes through a
 * forwarding sink placed between the body and the real sink.
 */
package com.welnelia.localfile.fileexplorer.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressWrapperRequestBody extends RequestBody {
    private MultipartBody body;
    private ProgressListener listener;

    public ProgressWrapperRequestBody(MultipartBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    /**
     * Without a listener, bytes are still counted but nothing is reported.
     */
    public ProgressWrapperRequestBody(MultipartBody requestFile) {
        this.body = requestFile;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * Reset at the start of each writeTo call, so a second write counts again from zero.
     */
    private long bytesWritten;

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        bytesWritten = 0;
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            // The total is read once, when the forwarding sink is built, and sent with every
            // report.
            final long total = contentLength();
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counted before passing the bytes on, so a report can arrive just before those
                // bytes reach the real sink.
                bytesWritten += byteCount;
                if (listener != null)
                    listener.onTransferred(total, bytesWritten);
                super.write(source, byteCount);
            }
        });
        body.writeTo(bufferedSink);
        // The buffered wrapper holds the last bytes until it is flushed; without this step the
        // tail would neither reach the real sink nor be counted.
        bufferedSink.flush();
    }
}
