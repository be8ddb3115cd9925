/*
 * Returns a device identifier, preferring the system ANDROID_ID and otherwise a random UUID that
 * is stored once in PreferenceCache and reused afterwards.
 */
package com.fenriza.commoncore.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static final String KEY_UUID = "device_uuid";

    //设备唯一标识：ANDROID_ID，取不到时生成并保存一个 UUID
    public static String getUuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // An empty stored value counts as missing, so a new UUID is made and saved. If ANDROID_ID
        // becomes readable later, it is returned instead.
        id = (String) PreferenceCache.getInstance().get(KEY_UUID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceCache.getInstance().put(KEY_UUID, id);
        }
        return id;
    }
}
