/*
 * Orders entries newest first by modifiedDate inside BaseFileComparator's directory and file
 * grouping, using signOf to reduce the long difference.
 */
package com.welnelia.localfile.fileexplorer;

class DateComparator extends FileSortHelper.BaseFileComparator {
    private final FileSortHelper helper;

    DateComparator(FileSortHelper helper) {
        helper.super();
        this.helper = helper;
    }

    @Override
    public int compareFiles(FileInfo object1, FileInfo object2) {
        // 文件修改日期按照从新到旧排列
        return helper.signOf(object2.modifiedDate - object1.modifiedDate);
    }
}
