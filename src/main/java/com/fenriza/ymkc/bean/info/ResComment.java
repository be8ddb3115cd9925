/*
 * Mutable holder for one comment in the paged result of getReplyList. It has plain getters and
 * setters for each field, and they do no checks. isLike is the only derived value.
 */
package com.fenriza.ymkc.bean.info;

/**
 * @Description 评论列表返回的评论实体
 */
public class ResComment {

    private int contentId;
    private int custId;
    private int id;
    private int isLikes;
    private String kcCode;
    private int likes;
    private String msg;
    private String photo;
    private String replayName;
    private long replayTime;
    private int status;

    public int getContentId() {
        return contentId;
    }

    public int getCustId() {
        return custId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the raw like flag. Callers that want a boolean should use isLike, which reads this
     * flag inversely to what its name suggests.
     */
    public int getIsLikes() {
        return isLikes;
    }

    public String getKcCode() {
        return kcCode;
    }

    public int getLikes() {
        return likes;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhoto() {
        return photo;
    }

    public String getReplayName() {
        return replayName;
    }

    public long getReplayTime() {
        return replayTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * isLike returns true only when isLikes is 0. Any other value, for example 1 or -1, returns
     * false. Since an int field defaults to 0, a comment whose flag was never set also reports
     * true.
     */
    public boolean isLike() {
        return isLikes == 0;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLikes(int isLikes) {
        this.isLikes = isLikes;
    }

    public void setKcCode(String kcCode) {
        this.kcCode = kcCode;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    public void setReplayTime(long replayTime) {
        this.replayTime = replayTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
