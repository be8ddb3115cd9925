/*
 * Holds the version check payload of checkVersion, with plain getters and setters and one derived
 * flag.
 */
package com.fenriza.ymkc.bean;

/**
 * 版本更新实体
 */

public class VersionCheck {

    //版本号
    private String ver;
    //是否强制更新【0-可选，1-强制】
    private int must;
    //说明
    private String remark;
    //下载链接
    private String download;

    public String getDownload() {
        return download;
    }

    public int getMust() {
        return must;
    }

    public String getRemark() {
        return remark;
    }

    public String getVer() {
        return ver;
    }

    /**
     * Only must == 1 means the update is forced. For example, 0 (also the value when must is never
     * set), 2 or -1 all return false.
     */
    public boolean isConstraint() {
        return must == 1;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setMust(int must) {
        this.must = must;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
