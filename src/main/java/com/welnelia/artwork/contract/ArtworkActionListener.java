package com.welnelia.artwork.contract;

/**
 * 作品操作监听
 */
public interface ArtworkActionListener {

   /** 当页面发生改变 */
   void onPageChanged(int index);

   /** 保存*/
   void onSave();

   /** 完成*/
   void onFinish();
}
