/*
 * Holds the chosen sort method and a directory-order flag, and hands out the matching comparator.
 * Every comparator subclass inherits BaseFileComparator's rule that keeps directories and files in
 * separate groups; compareFiles then orders entries within a group. The subclasses are inner
 * instances bound to this helper, so they read reverse live.
 */
package com.welnelia.localfile.fileexplorer;

import java.util.Comparator;
import java.util.HashMap;

public class FileSortHelper {
    public static enum SortMethod {
        name, size, date, type
    }

    // 文件列表排序的方式
    private SortMethod sortMethod;

    // 文件名，升序比较器
    private Comparator nameComparator = new NameComparator(this);

    // 文件大小，升序比较器
    private Comparator sizeComparator = new SizeComparator(this);

    // 文件修改日期，从新到旧比较器
    private Comparator dateComparator = new DateComparator(this);

    // 文件类型，升序比较器
    private Comparator typeComparator = new TypeComparator(this);

    // 哈希表用来定义文件排序方式和其对应的比较器之间的关系
    private HashMap<SortMethod, Comparator> comparators = new HashMap<>();

    // 为true时目录排在文件之后
    private boolean reverse;

    public FileSortHelper() {
        // 默认按照文件名进行升序排序
        sortMethod = SortMethod.name;
        comparators.put(SortMethod.name, nameComparator);
        comparators.put(SortMethod.size, sizeComparator);
        comparators.put(SortMethod.date, dateComparator);
        comparators.put(SortMethod.type, typeComparator);
    }

    public SortMethod getSortMethod() {
        return sortMethod;
    }

    public void setSortMethod(SortMethod sort) {
        sortMethod = sort;
    }

    public void setReverse(boolean r) {
        reverse = r;
    }

    /**
     * Reuses one comparator instance per method, and returns null if the method was set to null.
     */
    public Comparator getComparator() {
        return comparators.get(sortMethod);
    }

    /**
     * Folds a long difference to -1, 0 or 1, because casting it to int can lose the sign: a
     * difference of 4294967296 casts to 0.
     */
    int signOf(long r) {
        return (r > 0) ? 1 : (r < 0) ? -1 : 0;
    }

    // 文件比较器基类
    abstract class BaseFileComparator implements Comparator<FileInfo> {
        @Override
        public int compare(FileInfo object1, FileInfo object2) {

            // 如果都是目录或都是文件，则按子类的比较逻辑排列
            if (object1.isDir == object2.isDir) {
                return compareFiles(object1, object2);
            }

            // 有一个是目录则按reverse决定目录在前还是在后
            if (reverse) {
                return object1.isDir ? 1 : -1;
            } else {
                return object1.isDir ? -1 : 1;
            }

        }

        // 子类实现该方法来具体指定文件之间比较的逻辑
        protected abstract int compareFiles(FileInfo object1, FileInfo object2);
    }
}
