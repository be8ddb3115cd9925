/*
 * A plain model for one row in a selection list, holding the shown name, an image address, size,
 * status, time and the selection state. It has no behaviour of its own. Whoever fills the list
 * must keep select and selectIndex consistent when the selection changes.
 */
package com.welnelia.localfile.fileexplorer.bean;

/**
 * 选择列表中的一项：本地文件或云盘文件。id 对应 FileInfo.dbId 或云盘文件 id，
 * selectIndex 为从 1 开始的选中顺序号，未选中时为 0。
 */
public class FileSelectSideModel {

    private long id;
    private String name;
    /**
     * An image address for the row.
     */
    private String imgUrl;
    private long fileSize;
    private int status;
    private long time;
    private boolean select;
    /**
     * When an item is deselected, the numbers of the items after it have to be updated by the
     * caller, because this class does not change them.
     */
    private int selectIndex;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
