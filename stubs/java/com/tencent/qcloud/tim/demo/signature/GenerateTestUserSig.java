// Stand-in for the TUIKit demo's GenerateTestUserSig (sign-in service): signs a user id with the local key that the in-memory IM (LocalImServer) checks.
package com.tencent.qcloud.tim.demo.signature;

import com.tencent.imsdk.LocalImServer;

public class GenerateTestUserSig {

    /** Base64 HMAC-SHA256 of userId under the key of the setting LocalImServer.SIG_KEY_PROPERTY. */
    public static String genTestUserSig(String userId) {
        return LocalImServer.sign(String.valueOf(userId));
    }
}
