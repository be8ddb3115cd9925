/*
 * Groups the editor's view contract: file selection, editable state, the collaboration badge, and
 * access to the root view and the hosting activity.
 */
package com.welnelia.artwork.contract.view;

import android.app.Activity;
import android.view.View;

import com.welnelia.artwork.bean.ArtworkCooperation;
import com.fenriza.commoncore.base.BaseView;

public interface ArtworkEditContract {

   interface ArtworkEditView extends BaseView {

      /** 显示文件选择 */
      void showFileSelectDialog();
      /** 设置作品是否可编辑 */
      void setEditable(boolean enabled);

      /** 显示协作标识 */
      void showCooperation(ArtworkCooperation bean);

      /** 获取操作视图容器 */
      View getRootView();

      /** 获取关联的活动 */
      Activity getActivity();
   }
}
