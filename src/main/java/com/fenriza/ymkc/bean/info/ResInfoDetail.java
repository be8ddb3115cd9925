/*
 * Model of one content item from a list response; only the like state can change, through
 * setIsLike, addLike and cancelLike.
 */
package com.fenriza.ymkc.bean.info;

/**
 * @Description 内容列表返回的内容实体
 */
public class ResInfoDetail {

    private int id;
    private int authorId;
    private String authorName;
    private String photo;
    private String title;
    private String typeName;
    private String tags;
    private String urls;
    private int likes;
    private int replies;
    private int shares;
    //1 已点赞
    private int isLike;
    private boolean isFollow;

    public int getId() {
        return id;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTags() {
        return tags;
    }

    public String getUrls() {
        return urls;
    }

    public int getLikes() {
        return likes;
    }

    public int getReplies() {
        return replies;
    }

    public int getShares() {
        return shares;
    }

    /**
     * True only when the stored flag is exactly 1; 0 or any other value reads as not liked.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    //点赞：数量加一并标记已点赞
    public void addLike() {
        // Does not check the current state, so two calls add two to the count.
        likes++;
        isLike = 1;
    }

    public void cancelLike() {
        // Sets the flag to 0 and lowers the count by one, whatever the previous flag was.
        likes--;
        isLike = 0;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
