/*
 * Orders entries smallest first by fileSize, and reduces the long difference through signOf so
 * that large gaps keep their sign.
 */
package com.welnelia.localfile.fileexplorer;

class SizeComparator extends FileSortHelper.BaseFileComparator {
    private final FileSortHelper helper;

    SizeComparator(FileSortHelper helper) {
        helper.super();
        this.helper = helper;
    }

    @Override
    public int compareFiles(FileInfo object1, FileInfo object2) {
        // 文件大小按照从小到大进行升序排列
        return helper.signOf(object1.fileSize - object2.fileSize);
    }
}
