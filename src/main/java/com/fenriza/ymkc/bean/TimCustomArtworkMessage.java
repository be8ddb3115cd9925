/*
 * Custom chat message that extends CustomMessage with public fields for an artwork's id, status,
 * text, cover, modify time and author.
 */
package com.fenriza.ymkc.bean;

import com.tencent.qcloud.tim.demo.helper.CustomMessage;

/**
 * @Description 自定义点播消息实体类
 */
public class TimCustomArtworkMessage extends CustomMessage {

    public String artworkId;
    public int status;
    public String title;
    public String desc;
    public String coverPath;
    public long modifyTime;
    public int authorId;

}
