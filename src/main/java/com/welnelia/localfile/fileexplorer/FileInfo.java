/*
 * Plain serializable record for one file or folder entry. queryFiles sets dbId from the MediaStore
 * _id, getCategoryList fills the folder entries' name, path, size and category, and the
 * comparators read name, size, date and isDir.
 */
package com.welnelia.localfile.fileexplorer;

import java.io.Serializable;

public class FileInfo implements Serializable {

    /**
     * 文件的路径带文件名的绝对路径
     */
    public String filePath;
    /**
     * 文件名称
     */
    public String fileName;
    /**
     * 文件修改日期
     */
    public long modifiedDate;

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 是否可读
     */
    public boolean canRead;

    /**
     * 是否可写
     */
    public boolean canWrite;

    /**
     * 是否隐藏
     */
    public boolean isHidden;

    /**
     * 设置是否选中
     */
    public boolean isSelected;

    /**
     * 是不是目录
     */
    public boolean isDir;

    /**
     * 文件或者文件夹的数量
     */
    public int count;

    /**
     * 在媒体库中的id
     */
    public long dbId;
    public FileCategoryHelper.FileCategory fileCategory;
}
