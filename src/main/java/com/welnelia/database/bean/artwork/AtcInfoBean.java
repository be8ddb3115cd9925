package com.welnelia.database.bean.artwork;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class AtcInfoBean {
    @Id
    public Long id;
    public int classifyId;
    private String name;
    private String remarks;
    private int serial;
    private int pid;

    @Keep
    public AtcInfoBean(Long id, int classifyId, String name, String remarks, int serial, int pid) {
        this.id = id;
        this.classifyId = classifyId;
        this.name = name;
        this.remarks = remarks;
        this.serial = serial;
        this.pid = pid;
    }

    @Generated(hash = 883545732)
    public AtcInfoBean() {
    }

    public int getClassifyId() {
        return classifyId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSerial() {
        return serial;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }
}
