/*
 * View contract whose only addition is a refresh request.
 */
package com.welnelia.artwork.contract.view;

import com.fenriza.commoncore.base.BaseView;

public interface ArtworkRefreshView extends BaseView {

   /** 刷新 */
   void refresh();
}
