/*
 * Callback that asks a listener to fill thumbnails for one time span.
 */
package com.tencent.qcloud.ugckit.module.editer;

public interface IVideoThumbnailAddListener {
    void addThumbnailBitmap(int startTime, int endTime);//列表区域时间段设置缩略图
}
