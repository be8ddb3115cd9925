/*
 * Posts a local file as the single "file" part of a multipart form. The body is wrapped so that
 * byte counts are reported while it is written. The counts are turned into whole percentages, and
 * only changes are posted through the client's response registry to the progress callback.
 */
package com.welnelia.localfile.fileexplorer.upload.k.d.g;

import com.welnelia.localfile.fileexplorer.upload.ProgressListener;
import com.welnelia.localfile.fileexplorer.upload.ProgressWrapperRequestBody;
import com.welnelia.localfile.fileexplorer.upload.k.ApiClient;
import com.welnelia.localfile.fileexplorer.upload.k.b.a.ProgressCallback;
import com.welnelia.localfile.fileexplorer.upload.k.b.a.ResponseCallback;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 多部分请求：把 fileParam 指向的本地文件放在表单的 "file" 部分上传，进度按百分比切回主线程回调。
 */
public class MultipartRequest<T> extends BaseRequest<T> {

    public MultipartRequest(String url, String fileParam, Map<String, String> headers,
                            ProgressCallback progressCallback, ResponseCallback<T> callback) {
        super(url, headers, callback, multipartBody(fileParam, progressCallback));
    }

    private static RequestBody multipartBody(String filePath, final ProgressCallback progressCallback) {
        // The part is declared as octet-stream whatever the file holds, and its bytes are read
        // from the path when the body is written.
        File file = new File(filePath);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        if (progressCallback == null) {
            // Without a callback the body is still wrapped, only with no listener attached.
            return new ProgressWrapperRequestBody(body);
        }
        return new ProgressWrapperRequestBody(body, new ProgressListener() {
            // Starts at -1 so that the first report, even 0, is delivered.
            private int lastProgress = -1;

            @Override
            public void onTransferred(long totalLength, long byteCount) {
                // Example: 512 of 2048 bytes gives 25, and an unknown or zero total reports 100;
                // the product is computed in long, so large files do not overflow before the
                // division.
                final int progress = totalLength > 0 ? (int) (byteCount * 100 / totalLength) : 100;
                // Only a change in whole percent is posted, which keeps many small writes from
                // flooding the main thread.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    ApiClient.getInstance().getResponseRegistry().execute(new Runnable() {
                        @Override
                        public void run() {
                            progressCallback.onProgress(progress);
                        }
                    });
                }
            }
        });
    }
}
