/*
 * Serializable profile of a signed-in user, with public identity and token fields and private
 * profile fields read through getters. Only nickname, photo, signature and birthday have setters,
 * so the counts, status and follow flag are read-only through this class.
 */
package com.fenriza.commoncore.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfoBean implements Serializable {
    //状态正常
    public static final int NORMAL = 5;

    public String id;
    public String loginName;
    public String kcCode;
    //登录凭证，登录接口返回
    public String token;
    //发布作品数
    public int pubs;
    private String nickname;
    private String photo;
    private String signature;
    //生日，毫秒时间戳
    private String birthday;
    /**
     * Compared with NORMAL by isNormal; any other value, including the default 0 of an unfilled
     * object, counts as not normal.
     */
    private int status;
    //关注数
    private int followers;
    //粉丝数
    private int concerned;
    /**
     * Read through isFollow only; there is no setter.
     */
    private boolean follow;

    public boolean isNormal() {
        return status == NORMAL;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getFollowers() {
        return followers;
    }

    public int getConcerned() {
        return concerned;
    }

    public boolean isFollow() {
        return follow;
    }
}
