/*
 * Generic callback that reports an int action code together with a value of type T.
 */
package com.fenriza.ymkc.table.filter;

public interface ValueCallback2<T> {

    void onItemChanged(int action, T value);

}
