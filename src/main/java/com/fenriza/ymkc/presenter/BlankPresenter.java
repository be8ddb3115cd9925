/*
 * Holds an ItemListView as its view and adds no requests or behaviour beyond the base presenter.
 */
package com.fenriza.ymkc.presenter;

import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.ymkc.filelist.view.ItemListView;

public class BlankPresenter extends BasePresenter<ItemListView> {

    public BlankPresenter(ItemListView mView) {
        this.mView = mView;
    }
}
