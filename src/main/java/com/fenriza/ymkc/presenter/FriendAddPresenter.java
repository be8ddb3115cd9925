/*
 * Sends a friend request by id for an ExportView. It shows a loading state, pairs the current
 * user's id from UserManager with the given friend id, and sends them as a JSON-wrapped parameter
 * map. The response goes to a HttpResultObserver tagged with the endpoint path.
 */
package com.fenriza.ymkc.presenter;

import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.filelist.view.ExportView;

import java.util.HashMap;
import java.util.Map;

public class FriendAddPresenter extends BasePresenter<ExportView> {

    public FriendAddPresenter(ExportView mView) {
        this.mView = mView;
    }

    public void addFriend(String friendId) {
        if (mView == null) {
            return;
        }
        mView.showLoading("/api/sysFriend/addFriendById");
        Map<String, String> data = new HashMap<>();
        // The current user id is read when the method is called and turned into a string, while
        // friendId is sent unchanged.
        data.put("me", String.valueOf(UserManager.getInstance().getUserId()));
        data.put("friend", friendId);
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
        ApiClient.getApiService().addFriendById(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver("/api/sysFriend/addFriendById", mView));
    }
}
