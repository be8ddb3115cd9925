// Stand-in for UGCKit's IVideoCutLayout: what the cut layout offers.
package com.tencent.qcloud.ugckit.module.cut;

import android.graphics.Bitmap;

import com.tencent.ugc.TXVideoEditConstants;

import java.util.List;

public interface IVideoCutLayout {

    interface OnRotateVideoListener {
        void onRotate(int rotation);
    }

    void addThumbnail(int index, Bitmap bitmap);

    void addThumbnails(List<Bitmap> bitmaps);

    void setCutType(int type);

    void setOnRotateVideoListener(OnRotateVideoListener listener);

    void setVideoInfo(TXVideoEditConstants.TXVideoInfo videoInfo);
}
