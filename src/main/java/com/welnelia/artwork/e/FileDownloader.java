/*
 * Downloads a URL into a file asynchronously through one shared OkHttp client and reports
 * progress, the finished file or an error to a listener. The response is streamed to disk in 2 KB
 * chunks, and progress is reported only when the server gives a content length.
 */
package com.welnelia.artwork.e;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Created on the first getInstance call and reused afterwards, so all downloads share one
     * client.
     */
    private static FileDownloader instance;
    private final OkHttpClient httpClient;

    private FileDownloader() {
        httpClient = new OkHttpClient();
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Returns at once; the listener methods are called later on OkHttp's callback thread, not the
     * caller's.
     */
    public void download(String url, String dir, String filename, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures such as no connection or a timeout arrive here, before any file
                // is opened.
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buffer = new byte[2048];
                File fileDir = new File(dir);
                // Creates the target directory and any missing parents before the file is opened
                // for writing.
                if (!fileDir.exists()) fileDir.mkdirs();
                File file = new File(fileDir, filename);

                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    // Non-2xx responses are closed and turned into an IOException, which the catch
                    // below passes to onError.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    inputStream = response.body().byteStream();
                    // contentLength is -1 when the size is unknown, and progress is then skipped.
                    long fileSize = response.body().contentLength();
                    outputStream = new FileOutputStream(file);
                    long fileSizeDownloaded = 0;

                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                        fileSizeDownloaded += read;
                        if (fileSize > 0) {
                            // For a 1,000,000-byte body after 500,000 bytes read, progress is
                            // (int)(0.5 * 100) = 50.
                            int progress = (int) ((fileSizeDownloaded * 1.0f / fileSize) * 100);
                            listener.onDownloading(progress);
                        }
                    }
                    outputStream.flush();

                    // Called after flush, so the file on disk holds all bytes read.
                    listener.onSuccess(file);

                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // Both streams are closed whatever the outcome, and failures while closing are
                    // ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    public interface DownloadListener {
        void onDownloading(int progress);

        void onError(Exception e);

        void onSuccess(File file);
    }
}
