/*
 * Reads and writes two custom fields (kcCode and phone) of the signed-in user's IM profile, and
 * ties IM login and logout to an "auto_login" flag in the "userInfo" shared preferences. Writes
 * use the long "Tag_Profile_Custom_" keys, while reads look up the short keys in the profile's
 * custom-info map. On a successful login the flag is set to true, a non-empty kcCode is written,
 * and the phone is written only if the profile has none yet. quit sets the flag to false and then
 * uninitialises TUIKit. Every profile write is asynchronous and its result is only logged.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TimUtils {

    private static final String TAG = "TimUtils";

    /**
     * 自定义信息 手机号设置key
     */
    public static final String USER_CUSTOM_PHONE = "Tag_Profile_Custom_phone";

    /**
     * 自定义信息 手机号获取key
     */
    public static final String USER_CUSTOM_PHONE_GET = "phone";

    /**
     * 自定义信息 kcCode设置key
     */
    public static final String USER_CUSTOM_KCCODE = "Tag_Profile_Custom_kcCode";

    /**
     * 自定义信息 kcCode获取key
     */
    public static final String USER_CUSTOM_KCCODE_GET= "kcCode";

    /**
     * Returns null when there is no self profile, when the custom-info map is empty, or when it
     * has no kcCode entry. The bytes are decoded with the platform default charset, because new
     * String(byte[]) names no charset.
     */
    public static String getSelfCustomKcCode() {
        TIMUserProfile selfProfile = TIMFriendshipManager.getInstance().querySelfProfile();
        if (selfProfile == null) {
            return null;
        }
        Map<String, byte[]> map = selfProfile.getCustomInfo();
        if (map == null || map.size() <= 0) {
            return null;
        }
        String kcCode = null;
        // The lookup uses the short read key, not the USER_CUSTOM_KCCODE key used when writing.
        byte[] selfFinalKcCode  = map.get(USER_CUSTOM_KCCODE_GET);
        if (selfFinalKcCode != null) {
            kcCode = new String(selfFinalKcCode);
        }
        return kcCode;
    }

    /**
     * Works like getSelfCustomKcCode but reads the phone entry, despite its local variable names.
     * It gives null in the same three cases.
     */
    public static String getSelfCustomPhone() {
        TIMUserProfile selfProfile = TIMFriendshipManager.getInstance().querySelfProfile();
        if (selfProfile == null) {
            return null;
        }
        Map<String, byte[]> map = selfProfile.getCustomInfo();
        if (map == null || map.size() <= 0) {
            return null;
        }
        String kcCode = null;
        byte[] selfFinalKcCode  = map.get(USER_CUSTOM_PHONE_GET);
        if (selfFinalKcCode != null) {
            kcCode = new String(selfFinalKcCode);
        }
        return kcCode;
    }

    /**
     * Works on any custom-info map passed in. Unlike the self getters, it returns an empty string
     * rather than null when the map is null or empty, or when the kcCode entry is missing.
     */
    public static String getUserKcCode(Map<String, byte[]> customInfo) {
        if (customInfo == null || customInfo.size() <= 0) {
            return "";
        }
        byte[] bytes = customInfo.get(USER_CUSTOM_KCCODE_GET);
        if (bytes != null) {
            return new String(bytes);
        }
        return "";
    }

    /**
     * 异步登陆自己，不需要等返回
     */
    public static void login(String identifier, String userSign, final String phone, final String kcCode) {
        // With an empty identifier no login is attempted and nothing is logged.
        if (TextUtils.isEmpty(identifier)) {
            return;
        }
        TUIKit.login(identifier, userSign, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The flag is committed before the profile writes start, so it stays true even if
                // those later writes fail.
                SharedPreferences sp = CommonCore.getInstance().getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("auto_login", true);
                edit.commit();
                LogUtils.info(TAG,"tim login success");
                // A non-empty kcCode is written on every successful login and replaces any stored
                // value.
                if (!TextUtils.isEmpty(kcCode)) {
                    modifySelfCustomKcCode(kcCode);
                }
                // A null phone skips the phone step. An empty string passes this check, but
                // modifySelfCustomPhone then rejects it.
                if (phone == null) {
                    return;
                }
                // 仅在IM中尚无手机号时写入
                String imPhone = getSelfCustomPhone();
                if (!TextUtils.isEmpty(imPhone)) {
                    return;
                }
                modifySelfCustomPhone(phone);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the error is only logged, and the auto_login flag keeps whatever
                // value it had before.
                LogUtils.info(TAG,"imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
            }
        });
    }

    /**
     * Sends a one-entry profile update and does not wait for it. Empty input is ignored without
     * any log.
     */
    public static void modifySelfCustomKcCode(String kcCode) {
        if (TextUtils.isEmpty(kcCode)) {
            return;
        }
        HashMap<String, Object> profileModifyMap = new HashMap<>(1);
        profileModifyMap.put(USER_CUSTOM_KCCODE, kcCode);
        TIMFriendshipManager.getInstance().modifySelfProfile(profileModifyMap, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtils.error(TAG, "modifySelfProfile error code=" + i + ",desc=" + s);
            }

            @Override
            public void onSuccess() {
                LogUtils.info(TAG,"modifySelfProfile onSuccess");
            }
        });
    }

    public static void modifySelfCustomPhone(String phone) {
        // Only 11-character strings are sent. For example, a 10-character "1380000000" is dropped
        // silently. The length counts characters, and digits are not checked.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return;
        }
        HashMap<String, Object> profileModifyMap = new HashMap<>(2);
        profileModifyMap.put(USER_CUSTOM_PHONE, phone);
        TIMFriendshipManager.getInstance().modifySelfProfile(profileModifyMap, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtils.error(TAG, "modifySelfProfile error code=" + i + ",desc=" + s);
            }

            @Override
            public void onSuccess() {
                LogUtils.info(TAG,"modifySelfProfile onSuccess");
            }
        });
    }

    public static void quit(Context context){
        if (context == null) {
            return;
        }
        // Uses the same preferences file and key that login sets, so a later check of the flag
        // sees it as false.
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("auto_login", false);
        edit.commit();
        // The IM kit is uninitialised only after the flag has been committed.
        TUIKit.unInit();
    }
}
