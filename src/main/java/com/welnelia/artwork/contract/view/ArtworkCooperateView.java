/*
 * View contract for a collaboration list screen: list contents, counts, refresh state, upload
 * state and the result of accepting or rejecting an item.
 */
package com.welnelia.artwork.contract.view;

import android.app.Activity;

import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.base.BaseView;

import java.util.List;

public interface ArtworkCooperateView extends BaseView {

   void clearList();

   /**
    * Receives a total count together with an unread count.
    */
   void showCount(int count, int unread);

   /**
    * Receives the upload record, a state code and the file size.
    */
   void showUploadState(FileUploadInfo info, int state, long fileSize);
   /**
    * 显示作品列表
    * @param list 列表
    */
   void showCooperations(List<ArtworkCooperation> list);

   /** 是否正在刷新 */
   void setRefreshing(boolean refresh);

   /** 获取关联的活动 */
   Activity getActivity();

   /** 显示拒绝协作结果 */
   void showRejectResult(ArtworkCooperation bean, int position, String msg);
   /** 显示接收协作结果 */
   void showAcceptResult(ArtworkCooperation bean, int position, String msg);
}
