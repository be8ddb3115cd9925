/*
 * Marker view contract that adds nothing to BaseView.
 */
package com.welnelia.artwork.contract.view;

import com.fenriza.commoncore.base.BaseView;

public interface ArtworkEmptyView extends BaseView {
}
