/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex.
 */
package com.fenriza.commoncore.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * MD5 摘要
 */
public class Md5Utils {

    //32 位小写十六进制
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return AesUtil.bytesToHex(digest).toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            // Any failure, including a null text, is rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
