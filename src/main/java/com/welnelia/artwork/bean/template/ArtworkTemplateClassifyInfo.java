/*
 * A template category node that can hold child categories in sub, with a sort value, an icon and a
 * UI select flag. Serializable, so a node and its children can be passed whole in an Intent or
 * Bundle.
 */
package com.welnelia.artwork.bean.template;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模板分类。pid 为 0 的是一级分类，sub 为其子分类；id 为 -1 的是“最近项目”
 */
public class ArtworkTemplateClassifyInfo implements Serializable {
    private int id;
    private String name;
    private String remarks;
    private int pid;
    /**
     * serial is stored as given; no sorting happens in this class.
     */
    private int serial;
    private String icon;
    /**
     * Null when no children were set; being an ArrayList of the same Serializable type lets it
     * serialize with its parent.
     */
    private ArrayList<ArtworkTemplateClassifyInfo> sub;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<ArtworkTemplateClassifyInfo> getSub() {
        return sub;
    }

    public void setSub(ArrayList<ArtworkTemplateClassifyInfo> sub) {
        this.sub = sub;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
