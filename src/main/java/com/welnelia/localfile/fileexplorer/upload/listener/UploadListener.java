package com.welnelia.localfile.fileexplorer.upload.listener;

import com.welnelia.localfile.fileexplorer.upload.block.core.request.BaseRequest;

import okhttp3.f0;

/**
 * Callback for a BaseRequest's state changes and each f0 received.
 */
public interface UploadListener {
    void onStateChanged(BaseRequest baseRequest);

    void onResponse(f0 response);
}
