/*
 * Lets PageController reset caller state and ask for the current page.
 */
package com.fenriza.commoncore.e;

public interface RefreshListener {


    void onRefresh();

    void loadMore();

}
