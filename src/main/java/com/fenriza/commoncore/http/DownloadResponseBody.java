/*
 * Wraps a downloaded response body so that reading it drives DownloadListener callbacks. The
 * constructor reports fail or start at once from the HTTP status, before any bytes are read.
 * source() then lazily builds one counting source whose reads report running progress, completion
 * at end of stream, or the I/O error. startPos lets a resumed download report progress against the
 * whole file.
 */
package com.fenriza.commoncore.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 读取时报告下载进度的响应体
 */
public class DownloadResponseBody extends ResponseBody {

    public interface DownloadListener {
        void start(long contentLength);

        //progress 为已读取的字节数
        void loading(int progress);

        void complete(String path);

        void fail(int responseCode, String message);

        void loadfail(String msg);
    }

    private final Response response;
    private final ResponseBody body;
    private final long startPos;
    private final DownloadListener listener;
    private BufferedSource source;

    public DownloadResponseBody(Response response, long startPos, DownloadListener listener) {
        this.response = response;
        this.body = response.body();
        this.startPos = startPos;
        this.listener = listener;
        if (!response.isSuccessful()) {
            listener.fail(response.code(), response.message());
        } else {
            // start receives this body's own length, or -1 when unknown; the bytes before startPos
            // are not included in it.
            listener.start(contentLength());
        }
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                // Counting starts at startPos: when resuming at 1000 bytes, a first read of 500
                // reports loading(1500).
                long read = startPos;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count;
                    try {
                        count = super.read(sink, byteCount);
                    } catch (IOException e) {
                        listener.loadfail(e.getMessage());
                        // The error is rethrown after loadfail so the reader still sees the
                        // failure.
                        throw e;
                    }
                    if (count == -1) {
                        // complete receives the request URL, not a local file path, and fires on
                        // every read that reaches end of stream.
                        listener.complete(response.request().url().toString());
                        return count;
                    }
                    read += count;
                    listener.loading((int) read);
                    return count;
                }
            });
        }
        return source;
    }
}
