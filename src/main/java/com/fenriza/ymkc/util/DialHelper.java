/*
 * Opens the system dialer with a phone number filled in. callPhone is the entry point: on API 16
 * and later it first asks for the CALL_PHONE runtime permission through RxPermissions. dial only
 * builds an ACTION_DIAL intent with a tel: URI and starts it.
 */
package com.fenriza.ymkc.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

public class DialHelper {

    private static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static void callPhone(final Context context, com.tbruyelle.rxpermissions2.RxPermissions rxPermissions, final String phone) {
        // A null context or an empty or null phone number returns silently, so no permission is
        // requested and no dialer opens.
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The permission result arrives asynchronously, so callPhone returns before the dialer
            // opens.
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // If the permission is denied, only a toast with a string resource is
                            // shown and the dialer does not open.
                            if (aBoolean) {
                                dial(context, phone);
                            } else {
                                ToastUtils.show(R.string.permission_write_storage_rationale);
                            }
                        }
                    });
        } else {
            dial(context, phone);
        }
    }
}
