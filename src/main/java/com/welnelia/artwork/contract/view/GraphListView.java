/*
 * View contract that receives a list of graph entries to display.
 */
package com.welnelia.artwork.contract.view;

import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.fenriza.commoncore.base.BaseView;

import java.util.List;

public interface GraphListView extends BaseView {

   /** 填充数据 */
   void setDatas(List<ArtworkGraphInfo> list);
}
