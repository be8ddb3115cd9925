/*
 * Routes the user to an artwork editor based on ownership and collaboration state, and looks up
 * collaboration records on the server and in a local database. A single lazily created instance
 * owns two repositories built from the application context. openCooperation checks the login, the
 * owner and the current user's collaborator entry. It then opens the editor, shows a toast, or
 * shows a dialog whose answer CooperateStatusListener sends to the server. openArtworkById and
 * findInvite call the API on an io thread and handle replies on the main thread.
 */
package com.welnelia.artwork.collaboration;

import android.app.Activity;
import android.text.TextUtils;

import app.database.ArtworkCooperateRepository;
import app.database.ArtworkDetailRepository;

import com.welnelia.artwork.R;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.ArtworkShareInfo;
import com.welnelia.artwork.e.ArtworkConverter;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpPageBase;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.dialog.WarningDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtworkManager {

   private static final String TAG = "ArtworkManager";
   private static ArtworkManager       instance;
   /**
    * Created by initHelpers; queryCooperation reads dbHelper and returns null while it is absent.
    */
   private ArtworkDetailRepository     fileStore;
   private ArtworkCooperateRepository  dbHelper;
   /**
    * Only read and written through getCallback and setCallback; findInvite reports to the callback
    * passed to it, not to this field.
    */
   private InviteCallback              callback;

   /**
    * Builds both repositories here, so the instance that getInstance returns already has its
    * helpers.
    */
   private ArtworkManager() {

      initHelpers();
   }

   /**
    * Creates the shared instance on first use; the second null check inside the class lock stops
    * two threads that both saw null from each building one.
    */
   public static ArtworkManager getInstance() {

      if (instance == null) {
         synchronized (ArtworkManager.class) {

            if (instance == null) {
               instance = new ArtworkManager();
            }
         }
      }

      return instance;
   }

   public void openCooperation(ArtworkCooperation bean) {

      // A null bean is ignored with no feedback.
      if(bean == null)
         return;

      // Stops with a toast when no user is logged in; the owner and collaborator checks below read
      // the logged-in user.
      if(!CommonCore.getInstance().isLogin()) {
         ToastUtils.show(R.string.public_user_not_login);
         return;
      }

      //作者是自己，直接打开编辑界面
      if(bean.getOwner() == Integer.valueOf(CommonCore.getInstance().getUserInfo().id)) {
         ArtworkEditActivity.startWithCooperation(CommonCore.getInstance().getTopActivity(), bean);
         return;
      }

      //否则标记为协作作品
      bean.setCooperate(true);

      // Scans every collaborator entry; if several match the current user the last match is kept,
      // and with no match obj stays null.
      ArtworkCooperation.CooperatesBean obj = null;
      //查询当前用户所在协作
      List<ArtworkCooperation.CooperatesBean> list = bean.getCooperates();
      if(list != null && list.size() > 0) {
         for(int i = 0; i< list.size(); i++) {
            ArtworkCooperation.CooperatesBean item = list.get(i);
            if(UserManager.getInstance().isCurrentUser(item.getCollaborator()))
               obj = item;
         }
      }

      if(obj == null) {
         ToastUtils.show("当前协作信息异常");
         return;
      }

      // Checked in the order deleted, refused, agreed, so an entry that is both deleted and agreed
      // shows the expiry toast and never opens the editor.
      if(obj.isDelete()){
         ToastUtils.show("该协作已过期");
         return;
      }

      if(obj.isRefuse()) {
         ToastUtils.show("该协作已被拒绝");
         return;
      }

      if(obj.isAgreement()) {
         ArtworkEditActivity.startWithCooperation(CommonCore.getInstance().getTopActivity(), bean);
         return;
      }

      final ArtworkCooperation.CooperatesBean obj1 = obj;

      // An owner whose entry is still untreated opens by the entry's archive id, using the
      // application context instead of the top activity.
      if(UserManager.getInstance().isCurrentUser(bean.getOwner())
              && obj1.isUntreated()) {
         ArtworkEditActivity.startById(CommonCore.getInstance().getApplication(), String.valueOf(obj1.getArchiveId()));
         return;
      }

      // The reject and join buttons go to CooperateStatusListener, which keeps the entry, this
      // activity and the artwork so it can open the editor after a successful join.
      Activity context = CommonCore.getInstance().getTopActivity();
      //如果不是作者自己，则弹框提示用户加入协作或不加入协作
      WarningDialog dialog = new WarningDialog(
              context,
              "提示",
              "确定要加入协作吗？",
              "拒绝",
              "加入", new CooperateStatusListener(this, obj1, context, bean));

      dialog.show();
   }


   /**
    * 初始化数据库
    */
   public void initHelpers() {

      // Each repository is created only when missing, so repeated calls keep the existing
      // instances.
      if (dbHelper == null) {
         dbHelper = new ArtworkCooperateRepository(CommonCore.getInstance().getApplication());
      }

      if(fileStore == null)
         fileStore = new ArtworkDetailRepository(CommonCore.getInstance().getApplication());
   }

   /** 根据id打开作品 */
   public void openArtworkById(int owner, String id) {

      // For the current user's own work, a new cooperation holding only the id is enough to open
      // the editor, and no request is made.
      if(UserManager.getInstance().isCurrentUser(owner)) {
         //自己的作品
         ArtworkCooperation bean = new ArtworkCooperation();
         bean.setId(id);
         ArtworkEditActivity.startWithCooperation(CommonCore.getInstance().getTopActivity(), bean);
         return;
      }

      //他人的作品
      HashMap<String, Object> map = new HashMap<>();
      map.put("id", id);
      String param = JsonUtils.toJson(map);
      Map<String, String> paramMap = ApiHelper.getParamMap(param);
      ArtworkApiFactory
         .getApiService()
         .copyArtwork(paramMap)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Observer<ArtworkShareInfo>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ArtworkShareInfo resultBase) {

               if(resultBase.isSuccess()) {
                  ArtworkCooperation bean = new ArtworkCooperation();
                  bean.setId(resultBase.getArchiveId());
                  ArtworkEditActivity.startShare(CommonCore.getInstance().getTopActivity(), bean, true);
               } else {
                  ToastUtils.show(resultBase.getMessage());
               }
            }

            @Override
            public void onError(Throwable e) {
               // A failure is logged and shown as a generic toast.
               LogUtils.log(TAG, "copyArtwork:onError=" + e);
               ToastUtils.show("打开作品失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
         });
   }

   public void findInvite(String id, InviteCallback callback) {

      // An empty id reports onEmpty at once, without a request.
      if(TextUtils.isEmpty(id)) {
         callback.onEmpty();
         return;
      }

      HashMap<String, Object> map = new HashMap<>();
      // Asks for page 1 with a page size of Integer.MAX_VALUE, so the whole list arrives in one
      // page for the search below.
      map.put("page", "1");
      map.put("pageSize", String.valueOf(Integer.MAX_VALUE));
      LogUtils.log(TAG, "获取协作列表当前最多10条");
      String param = JsonUtils.toJson(map);
      Map<String, String> paramMap = ApiHelper.getParamMap(param);
      ArtworkApiFactory
         .getApiService()
         .listCooperations(paramMap)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Observer<HttpResult<HttpPageBase<ArtworkCooperation>>>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(HttpResult<HttpPageBase<ArtworkCooperation>> resultBase) {

               // onFound runs for the first entry whose id equals id and ends the scan; an
               // unsuccessful reply, missing data or no match calls neither callback.
               if (resultBase.isSuccess()
                       && resultBase.data != null
                       && resultBase.data.getList() != null) {
                  List<ArtworkCooperation> list = resultBase.data.getList();
                  for(int i = 0; i < list.size(); i++) {
                     ArtworkCooperation bean = list.get(i);
                     if(bean.getId().equals(id)) {
                        callback.onFound(bean);
                        return;
                     }
                  }
                  LogUtils.log(TAG, "requestArtworkInvites:listSize=" + list.size());
               }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
         });
   }

   public interface InviteCallback {
      void onFound(ArtworkCooperation bean);
      void onEmpty();
   }

   public ArtworkCooperation queryCooperation(String id) {

      // Returns null for an empty id or when dbHelper is absent; otherwise converts the record
      // stored for id, and also passes dbHelper to the converter.
      if(TextUtils.isEmpty(id)
              || dbHelper == null)
         return null;

      return ArtworkConverter.toArtworkCooperation(dbHelper.findArpInfo(id), dbHelper);
   }

   public InviteCallback getCallback() {
      return callback;
   }

   public void setCallback(InviteCallback callback) {
      this.callback = callback;
   }
}
