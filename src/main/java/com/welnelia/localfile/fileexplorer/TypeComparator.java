/*
 * Orders entries by FileInfoFormatter.getSortKey of their names, ignoring case, and breaks ties
 * with getSortSuffix; directories and files are kept apart first by BaseFileComparator.
 */
package com.welnelia.localfile.fileexplorer;

// 文件类型比较器
class TypeComparator extends FileSortHelper.BaseFileComparator {
    TypeComparator(FileSortHelper helper) {
        helper.super();
    }

    @Override
    public int compareFiles(FileInfo object1, FileInfo object2) {
        int result = FileInfoFormatter.getSortKey(object1.fileName)
                .compareToIgnoreCase(FileInfoFormatter.getSortKey(object2.fileName));
        if (result != 0)
            return result;
        return FileInfoFormatter.getSortSuffix(object1.fileName)
                .compareToIgnoreCase(FileInfoFormatter.getSortSuffix(object2.fileName));

    }
}
