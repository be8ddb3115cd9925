/*
 * Presenter for an ActivityProvider view; it only passes the view to the base presenter.
 */
package com.welnelia.artwork.cooperation;

import com.welnelia.artwork.contract.view.ActivityProvider;
import com.fenriza.commoncore.base.BasePresenter;

public class ArtworkDesignPresenter extends BasePresenter<ActivityProvider> {

    public ArtworkDesignPresenter(ActivityProvider provider) {
        super(provider);
    }
}
