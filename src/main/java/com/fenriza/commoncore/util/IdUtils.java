/*
 * Builds a random id from a UUID with its hyphens removed, leaving 32 hex characters.
 */
package com.fenriza.commoncore.util;

import java.util.UUID;

/**
 * 生成唯一 id（32 位，不含“-”）
 */
public class IdUtils {

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
