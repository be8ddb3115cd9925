/*
 * View contract for saving an artwork: loading, progress as an index of a total, a summary of
 * size, count and time, enabled state and refresh.
 */
package com.welnelia.artwork.contract.view;

import android.app.Activity;

import com.fenriza.commoncore.base.BaseView;

public interface ArtworkDetailView extends BaseView {

   /** 显示或隐藏加载 */
   void setLoading(boolean loading);
   /** 显示当前保存结果 */
   void showSaveResult(long totalSize, int totalCount, long totalTime);
   /** 显示当前保存进度 */
   void showProgressCount(int index, int total);
   /** 设置启用状态 */
   void setEnabled(boolean enabled);
   /** 刷新界面 */
   void refresh();

   /** 获取上下文 */
   Activity getActivity();
}
