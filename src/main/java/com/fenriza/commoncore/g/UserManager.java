/*
 * Exposes the logged-in user's identity, token and profile through one lazily created instance.
 * Everything is read and written through CommonCore; the class keeps no user state of its own.
 * Identity checks compare ids as strings, and the int form is converted first. logout tells the
 * server, then posts the same RxBus event whether the request succeeds or fails.
 */
package com.fenriza.commoncore.g;

import android.text.TextUtils;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.http.CoreHttpCall;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserManager {
    private static UserManager instance;

    private UserManager() {

    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public boolean isCurrentUser(String userId) {
        String currentUserId = getUserId();
        // False when either id is null or empty, so two missing ids never match; otherwise the
        // comparison is exact and case-sensitive.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(currentUserId) && currentUserId.equals(userId);
    }

    public String getUserId() {
        UserInfoBean userInfo = CommonCore.getInstance().getUserInfo();
        return userInfo == null ? null : userInfo.id;
    }

    public int getUserIdAsInt() {
        UserInfoBean userInfo =  CommonCore.getInstance().getUserInfo();
        if (userInfo == null) {
            return 0;
        }
        try {
            // Returns 0 both when there is no user and for an id that is not a plain int, such as
            // "abc" or one above 2147483647, so 0 cannot tell these apart from a real id of 0.
            return Integer.parseInt(userInfo.id);
        } catch (Exception e) {
            LogUtils.logException(e);
            return 0;
        }
    }

    public String getLoginName() {
        UserInfoBean userInfo = CommonCore.getInstance().getUserInfo();
        return userInfo == null ? null : userInfo.getLoginName();
    }

    public String getToken() {
        return CommonCore.getInstance().getLoginToken();
    }

    public UserInfoBean getUserInfo() {
        return CommonCore.getInstance().getUserInfo();
    }

    public boolean isLogin() {
        return CommonCore.getInstance().isLogin();
    }

    public void logout() {
        Map<String, Object> map = new HashMap<>(2);
        // The request body is an empty JSON map wrapped into the common parameter map.
        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.encode(map));
        CoreHttpCall.getApiService()
                .userQuit(paramMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResultBase httpResultBase) {
                        // Event 30021 with false is posted on the main thread on success and
                        // failure alike; this method leaves the stored user and token in place.
                        RxBus.getInstance().post(30021, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        RxBus.getInstance().post(30021, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public boolean isCurrentUser(int uid) {
        // Compares the decimal string, so 7 matches a stored "7" but not "007".
        return isCurrentUser(String.valueOf(uid));
    }

    public void updatePhoto(String url) {
        // Needs stored user info; if it is null, this line throws before anything is saved.
        UserInfoBean user = CommonCore.getInstance().getUserInfo();
        user.setPhoto(url);
        CommonCore.getInstance().setUserInfo(user);
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        // A null user clears the token; a user without a token keeps the one already stored. The
        // user info is stored afterwards, null included.
        if (userInfo == null) {
            CommonCore.getInstance().setLoginToken("");
        } else if (!TextUtils.isEmpty(userInfo.token)) {
            CommonCore.getInstance().setLoginToken(userInfo.token);
        }
        CommonCore.getInstance().setUserInfo(userInfo);
    }

    public String getPhoto() {
        // Like updatePhoto, this needs stored user info that is not null.
        return CommonCore.getInstance().getUserInfo().getPhoto();
    }
}
