package com.welnelia.localfile.fileexplorer.upload.listener;

import com.welnelia.localfile.fileexplorer.upload.k.d.g.BaseRequest;

import okhttp3.OkHttpClient;

/**
 * Request executor: runs each BaseRequest handed to onStateChanged with the OkHttpClient given to
 * onResponse.
 */
public interface UploadListener {
    void onStateChanged(BaseRequest baseRequest);

    void onResponse(OkHttpClient response);
}
