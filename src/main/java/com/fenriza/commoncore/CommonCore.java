/*
 * Keeps process-wide session state in one lazily built instance: the login token, the user info,
 * the encrypt key, the interface public key and a list of live activities. init must run first,
 * because it creates the activity list and loads the token and public key from PreferenceCache;
 * before init, add and remove do nothing. Token and user info are written to preferences when set
 * and reloaded on get when the in-memory copy is empty, so a later run of the process recovers the
 * login.
 */
package com.fenriza.commoncore;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.PreferenceCache;
import com.fenriza.commoncore.util.RandomStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共核心：登录信息、加密参数与 Activity 栈管理
 */
public class CommonCore {
    private static CommonCore instance;
    private static Application application;
    private static UserInfoBean userInfo;
    /**
     * Filled in creation order by BaseActivity; the last element is the top activity and element 0
     * is the oldest one still alive.
     */
    private static List<Activity> activityStack;
    private String loginToken;
    private String encryptKey;
    //加密公钥，接口请求时getInterfacePublicKey
    private String interfacePublicKey;
    private static final String TAG = "YmkjCore";

    /**
     * The second null check under the class lock stops two threads that both saw null from
     * building two instances.
     */
    public static CommonCore getInstance() {
        if (instance == null) {
            synchronized (CommonCore.class) {
                if (instance == null) {
                    instance = new CommonCore();
                }
            }
        }
        return instance;
    }

    //初始化CommonCore，在调用前,必须调用此方法
    public void init(Application application) {
        this.application = application;
        activityStack = new ArrayList<>();
        loginToken = (String) PreferenceCache.getInstance().get("login_token", "");
        // Taken from RandomStrings.generate() on each init and never stored, so each init has its
        // own key.
        encryptKey = RandomStrings.generate();
        // Only init reads this stored key; setInterfacePublicKey changes the in-memory copy alone.
        interfacePublicKey = (String) PreferenceCache.getInstance().get("interface_public_key", "");
    }

    public Application getApplication() {
        return application;
    }

    //保存登录token
    public void setLoginToken(String loginToken) {
        if (this.loginToken != null && this.loginToken.equals(loginToken))return;
        this.loginToken = loginToken;
        PreferenceCache.getInstance().put("login_token", this.loginToken);
    }

    public void setInterfacePublicKey(String interfacePublicKey) {
        this.interfacePublicKey = interfacePublicKey;
    }

    public String getInterfacePublicKey() {
        return interfacePublicKey;
    }

    public String getLoginToken() {
        if (TextUtils.isEmpty(loginToken)) {
            loginToken = (String) PreferenceCache.getInstance().get("login_token", "");
        }
        return loginToken;
    }

    //保存用户信息，传null时清除
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            // Clearing stores an empty string; getUserInfo treats that as no user and returns
            // null.
            PreferenceCache.getInstance().put("login_info", "");
            return;
        }
        try {
            Gson gson = new Gson();
            String infoJsonStr = gson.toJson(userInfo);
            PreferenceCache.getInstance().put("login_info", infoJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEncryptKey() {
        // A null key, as before init or after setEncryptKey(null), becomes a fixed constant, so
        // ApiHelper.getParamMap never receives null.
        if (encryptKey == null) encryptKey="ENCRYPT_KEY_PLACEHOLDER";
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;

    }

    public UserInfoBean getUserInfo() {
        // Parsed from the stored JSON once and then cached; when nothing is stored it returns null
        // and tries again on the next call.
        if (userInfo == null) {
            String infoJsonStr = (String) PreferenceCache.getInstance().get("login_info", "");
            if (!TextUtils.isEmpty(infoJsonStr))
                userInfo = JsonUtils.fromJson(infoJsonStr, UserInfoBean.class);
        }
        return userInfo;
    }

    //标示是否登录
    public boolean isLogin() {
        // With no token, login needs stored user info with isNormal true and a non-empty stored
        // token, which is then cached through setLoginToken.
        if (TextUtils.isEmpty(getLoginToken())) {
            UserInfoBean userInfo = getUserInfo();
            String token = (String) PreferenceCache.getInstance().get("login_token", null);
            if (userInfo != null && !TextUtils.isEmpty(token) && userInfo.isNormal()) {
                setLoginToken(token);
                return true;
            }
            // 登录信息缺失
            return false;
        } else {
            return true;
        }
    }

    public void addActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }

    public Activity getTopActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            activity = activityStack.get(activityStack.size() - 1);
        }
        LogUtils.log(TAG, "getTaskTopActivity:" + activity);
        return activity;
    }

    public Activity getMainActivity() {
        Activity activity = null;
        // Element 0 is returned only when two or more activities are listed: with one listed the
        // result is null, and with three it is the first one added.
        if (activityStack != null && activityStack.size() > 1) {
            activity = activityStack.get(0);
        }
        LogUtils.log(TAG, "getMainActivity:" + (activity == null ? null : activity.getClass().getSimpleName()));
        return activity;
    }

    public void exitApp() {
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
        // Each listed process other than this one is killed first, then this one; application must
        // be set by init before this runs.
        for (ActivityManager.RunningAppProcessInfo l : list) {
            if (l.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(l.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
