/*
 * Marker view contract for pasters that adds nothing to BaseView.
 */
package com.welnelia.mediaeditor.paster;

import com.fenriza.commoncore.base.BaseView;

public interface VideoPasterView extends BaseView {
}
