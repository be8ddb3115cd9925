package com.welnelia.database.bean.artwork;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

@Entity
public class ArpInfoBean {
    @Id
    public Long id;
    // 创建时间
    private long createTime;
    // 档案编号
    private String artworkId;
    // 档案名称
    private String name;
    // 档案拥有者
    private int owner;
    // 档案拥有者
    private String ownerName;
    // 档案状态
    private int status;
    // 档案展示图
    private String thumbImg;
    // 档案类型
    private int type;
    // 是否协作档案
    private boolean cooperate;

    // 更新时间
    private long updateTime;

    @ToMany(joinProperties = {
            @JoinProperty(name = "artworkId", referencedName = "artworkId")
    })
    private List<ArtworkCooperate> cooperates;


    @Keep
    public ArpInfoBean(Long id, long createTime, String artworkId, String name, int owner, String ownerName, int status, String thumbImg, int type, boolean cooperate, long updateTime) {
        this.id = id;
        this.createTime = createTime;
        this.artworkId = artworkId;
        this.name = name;
        this.owner = owner;
        this.ownerName = ownerName;
        this.status = status;
        this.thumbImg = thumbImg;
        this.type = type;
        this.cooperate = cooperate;
        this.updateTime = updateTime;
    }

    @Generated(hash = 793375027)
    public ArpInfoBean() {
    }

    public String getArtworkId() {
        return artworkId;
    }

    public boolean getCooperate() {
        return cooperate;
    }

    public List<ArtworkCooperate> getCooperates() {
        return cooperates;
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

    public int getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setArtworkId(String artworkId) {
        this.artworkId = artworkId;
    }

    public void setCooperate(boolean cooperate) {
        this.cooperate = cooperate;
    }

    public void setCooperates(List<ArtworkCooperate> cooperates) {
        this.cooperates = cooperates;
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

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
