/*
 * Presenter for an ArtworkEmptyView with no behaviour of its own. The constructor assigns mView
 * directly instead of passing the view to a base constructor.
 */
package com.welnelia.artwork.cooperation;

import com.welnelia.artwork.contract.view.ArtworkEmptyView;
import com.fenriza.commoncore.base.BasePresenter;

public class ArtworkTemplateBasePresenter extends BasePresenter<ArtworkEmptyView> {
    private static final String TAG = "ArtWorkTemplatePresente";

    public ArtworkTemplateBasePresenter(ArtworkEmptyView view) {
        this.mView = view;
    }
}
