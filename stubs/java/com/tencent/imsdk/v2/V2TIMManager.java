// Stand-in for the Tencent IM SDK's V2TIMManager: V2 entry point over the in-memory IM (LocalImServer).
package com.tencent.imsdk.v2;

import com.tencent.imsdk.LocalImServer;

public class V2TIMManager {

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Changes the fields set in info on the signed-in user's profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, final V2TIMCallback callback) {
        LocalImServer.ImError refused = null;
        if (info == null) {
            refused = new LocalImServer.ImError(LocalImServer.ERR_INVALID_PARAMETERS, "info is null");
        } else {
            try {
                LocalImServer.get().updateSelf(info.nickname, info.faceUrl, info.selfSignature, null);
            } catch (LocalImServer.ImError error) {
                refused = error;
            }
        }
        final LocalImServer.ImError error = refused;
        if (callback != null) {
            LocalImServer.post(() -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error.code, error.getMessage());
                }
            });
        }
    }
}
