// Stand-in for the TUIKit demo's GenerateTestUserSig (sign-in service): signs a user id with the local key that the in-memory IM (LocalImServer) checks.
package com.tencent.qcloud.tim.demo.signature;

import com.tencent.imsdk.LocalImServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GenerateTestUserSig {

    /** Base64 HMAC-SHA256 of userId under the key of the setting LocalImServer.SIG_KEY_PROPERTY. */
    public static String genTestUserSig(String userId) {
        try {
            String key = System.getProperty(LocalImServer.SIG_KEY_PROPERTY, LocalImServer.DEFAULT_SIG_KEY);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(String.valueOf(userId).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
