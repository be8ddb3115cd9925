// Stand-in for UGCKit's TCPasterInfo: one paster of a paster list (folder, name, icon, kind).
package com.tencent.qcloud.ugckit.module.effect.template.bean;

import java.io.Serializable;

public class TCPasterInfo implements Serializable {
    private String name;
    private String iconPath;
    private int pasterType;
    private String parentPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getPasterType() {
        return pasterType;
    }

    public void setPasterType(int pasterType) {
        this.pasterType = pasterType;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }
}
