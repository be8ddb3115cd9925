/*
 * Delivers a typed value tagged with an integer mark.
 */
package com.fenriza.commoncore.f;

public interface ValueCallback2<T> {
    void onValue(int mark, T t);
}
