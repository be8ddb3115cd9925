/*
 * Callbacks for scroll start, each scroll's distances, and a change in the top flag.
 */
package com.fenriza.ymkc.table.filter;

public interface ScrollListener {

    void onScrollChanged(boolean top);

    void onScrollStart();
    void onScroll(float distanceX, float distanceY);
}
