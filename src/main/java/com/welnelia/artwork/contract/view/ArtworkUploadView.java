/*
 * View contract for uploads: per-file progress and speed, the link of each uploaded file, file
 * index changes, completion and hiding the progress dialog.
 */
package com.welnelia.artwork.contract.view;

import android.app.Activity;

import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.base.BaseView;

import java.util.List;

public interface ArtworkUploadView extends BaseView {

   /** 获取上下文 */
   Activity getActivity();

   /** 显示当前上传进度 */
   void showUploadProgress(FileUploadInfo info, long progress, long speed);

   /** 文件上传成功，显示对应的链接 */
   void onFileUploaded(String url);

   /** 上传全部完成 */
   void onAllUploaded();

   /** 多个文件的进度 */
   void onFileIndexChanged(int index, int total);

   /** 隐藏加载框 */
   void hideProgress();

   /**
    * Receives the template classification list to display.
    */
   void showTemplateClasses(List<ArtworkTemplateClassifyInfo> list);
}
