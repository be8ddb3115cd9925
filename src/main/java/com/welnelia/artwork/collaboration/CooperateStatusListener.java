/*
 * Sends the user's answer from the join dialog to the server as a status update for their
 * collaborator entry. ArtworkManager builds it with the entry, the top activity and the artwork.
 * onValue posts the request off the main thread and passes the reply, with the choice, to
 * JoinResultObserver, which reads activity and cooperation to open the editor after a join.
 */
package com.welnelia.artwork.collaboration;

import android.app.Activity;

import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

class CooperateStatusListener implements ValueCallback2<Integer> {
   final ArtworkCooperation   cooperation;
   final Activity             activity;
   final ArtworkManager       manager;
   final ArtworkCooperation.CooperatesBean  bean;

   CooperateStatusListener(ArtworkManager manager, ArtworkCooperation.CooperatesBean obj1, Activity context, ArtworkCooperation bean) {
      this.manager = manager;
      this.bean = obj1;
      this.activity = context;
      this.cooperation = bean;
   }

   @Override
   public void onValue(int index, Integer v) {

      //拒绝或加入协作
      HashMap<String, Object> map = new HashMap<>();
      map.put("id", bean.getId());
      // A value of 1 sends status 3 and a value of 2 sends status 9; any other value sends only
      // the id.
      if(v == 1) {
         //拒绝
         map.put("status", "3");
      } else if(v == 2) {
         //加入
         map.put("status", "9");
      }
      String param = JsonUtils.toJson(map);
      Map<String, String> paramMap = ApiHelper.getParamMap(param);
      ArtworkApiFactory
         .getApiService()
         .confirmCooperation(paramMap)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new JoinResultObserver(this, v));
   }
}
