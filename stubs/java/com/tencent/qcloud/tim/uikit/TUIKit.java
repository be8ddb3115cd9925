// Stand-in for TUIKit's entry class (source module, served by no registry): signs in and out of the in-memory IM (LocalImServer).
package com.tencent.qcloud.tim.uikit;

import com.tencent.imsdk.LocalImServer;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {

    private static final String MODULE = "TUIKit";

    /** Signs userid in with usersig; the callback runs on the main thread. */
    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        LocalImServer.ImError refused = null;
        try {
            LocalImServer.get().login(userid, usersig);
        } catch (LocalImServer.ImError error) {
            refused = error;
        }
        final LocalImServer.ImError error = refused;
        if (callback != null) {
            LocalImServer.post(() -> {
                if (error == null) {
                    callback.onSuccess(null);
                } else {
                    callback.onError(MODULE, error.code, error.getMessage());
                }
            });
        }
    }

    /** Ends the IM session. */
    public static void unInit() {
        LocalImServer.get().logout();
    }
}
