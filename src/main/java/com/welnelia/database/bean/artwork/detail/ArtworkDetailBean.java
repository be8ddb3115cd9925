package com.welnelia.database.bean.artwork.detail;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

@Entity
public class ArtworkDetailBean {
    @Id
    public Long id;
    // 档案状态
    public int status;
    // 档案拥有者
    public long owner;
    // 档案拥有者
    public String ownerName;
    public String cooperationId;
    // 档案名称
    public String name;
    // 创建时间
    public long createTime;
    // 档案类型
    public int type;
    // 更新时间
    public long updateTime;

    @ToMany(referencedJoinProperty = "archiveId")
    public List<ArtworkResourceBean> resources;

    @ToMany(referencedJoinProperty = "archiveId")
    public List<ArtworkActionBean> actions;


    @Keep
    public ArtworkDetailBean(Long id, String cooperationId, long createTime, String name, long owner, String ownerName, int status, int type, long updateTime) {
        this.id = id;
        this.cooperationId = cooperationId;
        this.createTime = createTime;
        this.name = name;
        this.owner = owner;
        this.ownerName = ownerName;
        this.status = status;
        this.type = type;
        this.updateTime = updateTime;
    }

    @Generated(hash = 571463115)
    public ArtworkDetailBean() {
    }

    public List<ArtworkActionBean> getActions() {
        return actions;
    }

    public String getCooperationId() {
        return cooperationId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public List<ArtworkResourceBean> getResources() {
        return resources;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setActions(List<ArtworkActionBean> actions) {
        this.actions = actions;
    }

    public void setCooperationId(String cooperationId) {
        this.cooperationId = cooperationId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setResources(List<ArtworkResourceBean> resources) {
        this.resources = resources;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
