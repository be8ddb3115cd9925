/*
 * Reports bytes written so far against a body's total length.
 */
package com.welnelia.localfile.fileexplorer.upload;

public interface ProgressListener {
    void onTransferred(long totalLength, long byteCount);
}
