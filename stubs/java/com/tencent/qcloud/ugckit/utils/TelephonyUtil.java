// Stand-in for UGCKit's TelephonyUtil: the phone call listener (none is set up here).
package com.tencent.qcloud.ugckit.utils;

public class TelephonyUtil {

    private static TelephonyUtil instance;

    public static synchronized TelephonyUtil getInstance() {
        if (instance == null) {
            instance = new TelephonyUtil();
        }
        return instance;
    }

    public void uninitPhoneListener() {
    }
}
