/*
 * Mutable bean describing one layer step on a page: its media kind, image or video URLs, layer
 * order, size, position and transform, all kept as strings except the page number.
 */
package com.welnelia.artwork.bean.cooperation;

import android.text.TextUtils;

public class ActionoperationSetp {
    private String transform;// 位移
    private String type; // 图片 OR 视频
    private String url; // 图片/视频 URL
    private String urlOrigin; // 原图 URL
    private String id; // 操作步骤id
    private String zIndex; // 图层zIndex
    private String width;// 宽
    private String height;// 高
    private String top;
    private String left;
    /**
     * Primitive int, so a step whose page was never set reads as page 0.
     */
    private int page; // 操作步骤第几页
    private String pointerEvent;

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getLeft() {
        return left;
    }

    public int getPage() {
        return page;
    }

    public String getPointerEvent() {
        return pointerEvent;
    }

    public String getTop() {
        return top;
    }

    public String getTransform() {
        return transform;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlOrigin() {
        return urlOrigin;
    }

    public String getWidth() {
        return width;
    }

    public String getZIndex() {
        return zIndex;
    }

    // 判断图层是否为图片
    public boolean isImageAction() {
        // Matches only the exact lower-case "image"; a null or empty type, or "Image", gives
        // false, and a type that is neither image nor video makes both checks false.
        return !TextUtils.isEmpty(type) && type.equals("image");
    }

    // 判断图层是否为视频
    public boolean isVideoAction() {
        // Same exact, case-sensitive test as isImageAction, against "video"; the two can never
        // both be true.
        return !TextUtils.isEmpty(type) && type.equals("video");
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPointerEvent(String pointerEvent) {
        this.pointerEvent = pointerEvent;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlOrigin(String urlOrigin) {
        this.urlOrigin = urlOrigin;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setZIndex(String zIndex) {
        this.zIndex = zIndex;
    }

}
