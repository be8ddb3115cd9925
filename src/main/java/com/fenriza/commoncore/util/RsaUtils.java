/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 of an X.509 encoding, using
 * PKCS#1 v1.5 padding, and returns the ciphertext as Base64; on any exception it logs and returns
 * null.
 */
package com.fenriza.commoncore.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * RSA加密
     *
     * @param data      需要加密的数据
     * @param publicKey 公钥
     * @return Base64 编码的密文，失败时返回 null
     */
    public static String rsaEncrypt(String data, String publicKey) {
        try {
            //1.加载公钥
            byte[] decode = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyfactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keyspec = new X509EncodedKeySpec(decode);
            RSAPublicKey pubKey = (RSAPublicKey) keyfactory.generatePublic(keyspec);
            //2.使用公钥加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
            // Base64.DEFAULT breaks lines every 76 characters and adds a trailing newline.
            String base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
            return base64String;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
