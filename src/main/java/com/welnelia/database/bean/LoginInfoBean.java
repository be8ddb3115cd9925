/*
 * Holds the logged-in user's account data as a greenDAO entity, with a numeric autoincrement row
 * key beside the unique user id string. Its columns are public fields that also have accessor
 * methods, so callers may use either. The full constructor sets every column except rowId, which
 * stays null until greenDAO assigns it or a caller sets it.
 */
package com.welnelia.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * generateConstructors = false tells greenDAO to use the constructors written here instead of
 * generating its own.
 */
@Entity(generateConstructors = false)
public class LoginInfoBean {
    // greenDAO 的主键须为 long：另设自增行号 rowId 作主键，字符串 id（用户id）唯一，按 Properties.Id 查询。
    @Id(autoincrement = true)
    public Long rowId;
    /**登录用户状态为正常**/
    private static final int NORMAL = 5;
    public long createTime;
    @Unique
    public String id;
    public String kcCode;
    public String loginName;
    public String nickname;
    public String password;
    public int praises;
    public int pubs;
    public int repeates;
    public int rankId;
    public int score;
    public int signin;
    public int status;
    public long lastVisitTime;//最后一次访问时间

    public int allowFriendAdd;//允许好友请求
    public int allowNotify;//允许发送短信消息
    public long diskLimit;//网盘空间

    /**
     * Sets every stored column from its argument; rowId is not a parameter and stays null.
     */
    public LoginInfoBean(long createTime, String id, String kcCode, String loginName, String nickname, String password, int praises, int pubs, int repeates, int rankId, int score, int signin, int status, long lastVisitTime, int allowFriendAdd, int allowNotify, long diskLimit) {
        this.createTime = createTime;
        this.id = id;
        this.kcCode = kcCode;
        this.loginName = loginName;
        this.nickname = nickname;
        this.password = password;
        this.praises = praises;
        this.pubs = pubs;
        this.repeates = repeates;
        this.rankId = rankId;
        this.score = score;
        this.signin = signin;
        this.status = status;
        this.lastVisitTime = lastVisitTime;
        this.allowFriendAdd = allowFriendAdd;
        this.allowNotify = allowNotify;
        this.diskLimit = diskLimit;
    }

    /**
     * Null for a bean that has not been saved or loaded through greenDAO.
     */
    public Long getRowId() {
        return rowId;
    }

    /**
     * Copying the rowId of the stored row before saving lets greenDAO address that row by key
     * rather than treat the bean as new.
     */
    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getAllowFriendAdd() {
        return allowFriendAdd;
    }

    public int getAllowNotify() {
        return allowNotify;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDiskLimit() {
        return diskLimit;
    }

    public String getId() {
        return id;
    }

    public String getKcCode() {
        return kcCode;
    }

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public int getPraises() {
        return praises;
    }

    public int getPubs() {
        return pubs;
    }

    public int getRankId() {
        return rankId;
    }

    public int getRepeates() {
        return repeates;
    }

    public int getScore() {
        return score;
    }

    public int getSignin() {
        return signin;
    }

    public int getStatus() {
        return status;
    }

    public void setAllowFriendAdd(int allowFriendAdd) {
        this.allowFriendAdd = allowFriendAdd;
    }

    public void setAllowNotify(int allowNotify) {
        this.allowNotify = allowNotify;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiskLimit(long diskLimit) {
        this.diskLimit = diskLimit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKcCode(String kcCode) {
        this.kcCode = kcCode;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public void setPubs(int pubs) {
        this.pubs = pubs;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public void setRepeates(int repeates) {
        this.repeates = repeates;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSignin(int signin) {
        this.signin = signin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * No-arg constructor; all fields keep their Java defaults (null or 0).
     */
    public LoginInfoBean() {
    }
}
