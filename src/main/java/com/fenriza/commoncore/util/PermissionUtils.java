/*
 * Wraps runtime permission checks and requests made through the androidx ActivityCompat and
 * ContextCompat helpers. The request methods collect every non-empty permission not yet granted
 * and ask for only those, through the activity or the fragment. They return true only when nothing
 * needed asking. The outcome arrives later in onRequestPermissionsResult, where allGranted can
 * check the grantResults array. anyPermissionDenied checks against the application context held by
 * CommonCore.
 */
package com.fenriza.commoncore.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenriza.commoncore.CommonCore;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 判断某些权限中是否有未授权的
     */
    public static boolean anyPermissionDenied(String... permissions) {
        // Returns at the first denied permission. With no arguments it returns false.
        boolean isDenied = false;
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return isDenied;
    }

    /**
     * 判断权限是否被拒绝
     */
    private static boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(CommonCore.getInstance().getApplication(), permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 权限请求API包装，返回所有权限是否已经被授予，否则弹出授权窗
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @return true：所有权限已被授予，否则未授予时返回false
     */
    public static  boolean requestPermissions(Activity activity, int requestCode, String[] permissions) {
        boolean allGranted = false;
        // Below API 23 permissions are granted at install time, so nothing is requested. A null
        // activity or an empty list also reports true.
        if (Build.VERSION.SDK_INT < 23 || activity == null || permissions == null || permissions.length == 0) {
            return true;
        }
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            // Null and empty entries are skipped rather than requested.
            if (!TextUtils.isEmpty(permission) && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(permission);
            }
        }
        if (ungranted.size() == 0) {
            allGranted = true;
        }  else {
            // The list is non-empty here, so toArray returns an array sized to the list. false is
            // returned even though a request has started, and the result comes back under
            // requestCode.
            ActivityCompat.requestPermissions(activity, ungranted.toArray(new String[1]), requestCode);
        }
        return allGranted;
    }

    /**
     * 判断一次权限请求中是否全部被授权
     *
     * @param grantResults 权限对应的授权结果
     */
    public static  boolean allGranted(int[] grantResults) {
        // An empty array returns true, because no entry fails the check.
        if (grantResults == null) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fragment权限请求API包装，返回所有权限是否已经被授予，否则弹出授权窗
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @return true：所有权限已被授予，否则未授予时返回false
     */
    public static  boolean requestPermissions(Fragment fragment, int requestCode, String[] permissions) {
        boolean allGranted = false;
        if (Build.VERSION.SDK_INT < 23 || fragment == null || permissions == null || permissions.length == 0) {
            return true;
        }
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(permission);
            }
        }
        if (ungranted.size() == 0) {
            allGranted = true;
        } else {
            // Requesting through the fragment delivers the result to the fragment's own
            // onRequestPermissionsResult rather than only to its activity.
            fragment.requestPermissions(ungranted.toArray(new String[1]), requestCode);
        }
        return allGranted;
    }

    /**
     * 是否已获得存储写权限
     */
    public static boolean hasSdcardPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
