/*
 * Data holder for an IM contact entry, a friend or a group, adding an id, nickname, remark and
 * group flag to the index fields of BaseIndexBean. The remark has only a getter in this class.
 */
package com.welnelia.ymrouter.bean;

/**
 * IM 通讯录条目：好友或群组，按索引标签分组显示
 */
public class ContactItemBean extends BaseIndexBean {

    private String id;
    private String remark;
    private String nickname;
    private boolean isGroup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }
}
