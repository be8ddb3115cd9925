/*
 * Computes the MD5 hex digest of a file's contents and strips the extension from a file name. The
 * string-path overloads wrap the path in a File and delegate.
 */
package com.fenriza.commoncore.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 文件路径与内容摘要
 */
public class PathUtils {

    //文件内容的 MD5（32 位小写十六进制），读取失败时返回 null
    public static String getFileHash(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks keeps memory use flat for large files. Only the first len
            // bytes of each read are fed to the digest, so a short final chunk adds no stale data.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return AesUtil.bytesToHex(digest.digest()).toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    public static String getFileHash(String path) {
        return getFileHash(new File(path));
    }

    public static String getFileHashByPath(String path) {
        return getFileHash(new File(path));
    }

    //不带扩展名的文件名
    public static String getNameWithoutExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The check dot > 0 keeps names that begin with a dot whole: .bashrc stays .bashrc, while
        // archive.tar.gz becomes archive.tar.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFileNameNoEx(String path) {
        return getNameWithoutExtension(path);
    }
}
