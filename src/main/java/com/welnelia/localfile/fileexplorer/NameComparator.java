/*
 * Orders entries alphabetically by fileName, ignoring case, once BaseFileComparator has separated
 * directories from files.
 */
package com.welnelia.localfile.fileexplorer;

// 文件名比较器
class NameComparator extends FileSortHelper.BaseFileComparator {
    NameComparator(FileSortHelper helper) {
        helper.super();
    }

    @Override
    public int compareFiles(FileInfo object1, FileInfo object2) {
        // 文件名按照字母顺序进行升序排列
        return object1.fileName.compareToIgnoreCase(object2.fileName);
    }
}
