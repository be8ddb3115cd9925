/*
 * A read-only template record with getters only, so nothing in this class sets its fields; content
 * is JSON text still to be parsed by the reader.
 */
package com.welnelia.artwork.bean.template;

/**
 * 模板详情。image 为封面的网盘 hash，content 为含 actions 的 ArtworkDetail JSON
 */
public class ArtworkTemplateDetail {
    private String id;
    private String name;
    private String image;
    /**
     * status is an int code whose values are not defined here.
     */
    private int status;
    private long updateTime;
    private String content;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }
}
