/*
 * Wraps javax.crypto AES in two schemes. In the first, encrypt and decrypt pad or cut the key and
 * IV strings to 16 characters, run AES/CBC/PKCS5Padding, and carry the ciphertext as uppercase
 * hex. encrypt Base64-encodes the UTF-8 plaintext before encrypting, and decrypt returns the
 * decrypted bytes as UTF-8 text, which for output of encrypt is that Base64 text. In the second,
 * encryptToBase64 and decryptFromBase64 use AES/CBC/NoPadding with zero-filled input and carry the
 * ciphertext as Base64. Failures are printed and returned as null.
 */
package com.fenriza.commoncore.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式
     */
    private final static String transformation = "AES/CBC/PKCS5Padding";

    //IV must be 16 bytes long

    private static AesUtil instance;

    /**
     * 单例目的只是一次性创建AesUtil
     */
    public static AesUtil getInstance() {
        // The check is not synchronized. Every other method is static, so the instance holds no
        // state.
        if (instance == null) {
            instance = new AesUtil();
        }
        return instance;
    }


    /**
     * Make an aes key.
     *
     * @param strKey if it's empty, a default key is set.
     */
    private static SecretKeySpec makeKey(String strKey) {
        // Pads with '0' or cuts to 16 characters. For example, "abc" becomes "abc0000000000000"
        // and a 20-character key keeps its first 16. The length is counted in chars, so non-ASCII
        // characters give more than 16 UTF-8 bytes. A byte length other than 16, 24 or 32 makes
        // cipher.init throw, which the callers turn into null.
        if (strKey == null) {
            strKey = "";
        }
        StringBuilder sb = new StringBuilder(16);
        sb.append(strKey);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] data = null;
        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(data, "AES");
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    private static byte[] hexToBytes(String hexString) {
        // Input shorter than two characters gives an empty array. An odd length drops the last
        // character because length / 2 rounds down, so "ABC" yields the single byte 0xAB. A
        // non-hex pair throws NumberFormatException.
        if (hexString == null || hexString.length() < 2) {
            return new byte[0];
        }
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            int k = i * 2;
            byteArray[i] = (byte) (Integer.parseInt(hexString.substring(k, k + 2), 16) & 0xff);
        }
        return byteArray;
    }

    /**
     * Follows the same pad-or-cut rule as makeKey. CBC requires exactly 16 IV bytes, so non-ASCII
     * characters that lengthen the UTF-8 form make cipher.init throw.
     */
    private static IvParameterSpec makeIv(String strIv) {
        if (strIv == null) {
            strIv = "";
        }
        StringBuilder sb = new StringBuilder(16);
        sb.append(strIv);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] data = null;
        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(data);
    }

    /**
     * Encrypt data with aes.
     *
     * @param dataBytes raw data
     * @param strKey    key, if it's empty, a default key is set.
     * @param strIv     iv, if it's empty, a default iv is set.
     * @return null if encryption failed, else return the encryption result.
     */
    public static byte[] encryptBytes(byte[] dataBytes, String strKey, String strIv) {
        // A new Cipher is created on every call, so calls share no cipher state. Any failure, such
        // as a bad key length, is caught and returned as null.
        try {
            SecretKeySpec key = makeKey(strKey);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, makeIv(strIv));
            return cipher.doFinal(dataBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypt data with aes.
     *
     * @param data   encrypted data.
     * @param strKey key, if it's empty, a default key is set.
     * @param strIv  iv, if it's empty, a default iv is set.
     * @return null if decryption failed, else return the decryption result.
     */
    public static byte[] decryptBytes(byte[] data, String strKey, String strIv) {
        try {
            SecretKeySpec key = makeKey(strKey);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, makeIv(strIv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 先Base64编码，再AES对称加密，结果转为十六进制字符串
     */
    public static String encrypt(String strRaw, String strKey, String strIv) {
        // Base64.DEFAULT adds line breaks and a trailing newline, and that text is what gets
        // encrypted. PKCS5 padding makes the ciphertext a multiple of 16 bytes, so the hex result
        // is a multiple of 32 characters.
        byte[] rawData = null;

        try {
            rawData = strRaw.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encryptData = encryptBytes(Base64.encode(rawData, android.util.Base64.DEFAULT), strKey, strIv);
        if (encryptData == null) {
            return null;
        }
        return bytesToHex(encryptData);
    }

    /**
     * 十六进制解码后AES对称解密，返回UTF-8字符串
     */
    public static String decrypt(String strData, String strKey, String strIv) {
        byte[] encryptData = null;
        // A malformed hex string leaves encryptData null, and decryptBytes then reports the
        // failure as null.
        try {
            encryptData = hexToBytes(strData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] decodeData = decryptBytes(encryptData, strKey, strIv);
        if (decodeData == null) {
            return null;
        }

        String strResult = null;
        try {
            strResult = new String(decodeData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * 以content为密钥（前16位为IV）进行AES/CBC/NoPadding加密（零填充），结果Base64编码
     */
    public static String encryptToBase64(String content, String aesKey) {
        try {
            // content supplies both the key and the IV. The key is all of its default-charset
            // bytes, so it must encode to 16, 24 or 32 bytes. The IV is its first 16 characters,
            // and substring throws if content is shorter. The bytes of aesKey are the data that
            // gets encrypted.
            String iv = content.substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = aesKey.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds the length up to the next multiple of the AES block size of 16. For example,
            // 20 bytes become 32, and the new array's extra bytes stay 0x00. A length that is
            // already a multiple, including 0, is left as is.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(content.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            return Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * b & 0xFF maps a signed byte into 0..255, so 0xF0 prints as "f0" rather than "fffffff0".
     * Values below 16 get a leading zero, so 0x0A becomes "0A".
     */
    public static String bytesToHex(byte[] in) {
        StringBuilder builder = new StringBuilder(2 * in.length);
        for (byte b : in) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        return builder.toString().toUpperCase();
    }

    /**
     * Base64解码后以content为密钥（前16位为IV）进行AES/CBC/NoPadding解密
     */
    public static String decryptFromBase64(String content, String aesKey) {
        // Here aesKey is the Base64 ciphertext, whose decoded length must be a multiple of 16
        // under NoPadding, and content again gives the key and the IV. trim() removes the zero
        // bytes added by encryptToBase64, but it also removes any leading or trailing whitespace
        // of the original text.
        if (TextUtils.isEmpty(aesKey)) {
            return null;
        }
        try {
            String iv = content.substring(0, 16);
            byte[] raw = android.util.Base64.decode(aesKey, android.util.Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(content.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
            byte[] original = cipher.doFinal(raw);
            return new String(original).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
