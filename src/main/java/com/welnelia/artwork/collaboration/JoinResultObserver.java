package com.welnelia.artwork.collaboration;

import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Handles the status update reply. On success after a join it opens the editor with the listener's
 * activity and artwork; otherwise it shows the server message.
 */
class JoinResultObserver implements Observer<HttpResultBase> {

   final CooperateStatusListener listener;
   final int choice;

   JoinResultObserver(CooperateStatusListener listener, int choice) {
      this.listener = listener;
      this.choice = choice;
   }

   @Override
   public void onSubscribe(Disposable disposable) {

   }

   @Override
   public void onNext(HttpResultBase resultBase) {

      if(resultBase.isSuccess()) {
         if(choice != 2) {
            return;
         }
         ToastUtils.show("已加入协作");
         //如果成功，则跳转到编辑界面
         ArtworkEditActivity.startWithCooperation(listener.activity, listener.cooperation);
      } else {
         ToastUtils.show(resultBase.getMessage());
      }
   }

   @Override
   public void onError(Throwable e) {
      ToastUtils.show("操作失败，请稍后重试");
   }

   @Override
   public void onComplete() {

   }
}
