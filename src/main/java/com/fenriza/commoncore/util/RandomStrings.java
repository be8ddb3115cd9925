/*
 * Builds random strings from a 62-character alphabet of digits, uppercase and lowercase letters.
 * Characters are drawn by a shared SecureRandom. The default length is 32, and a length of zero or
 * less gives an empty string.
 */
package com.fenriza.commoncore.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomStrings {
    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static Random random = new SecureRandom();

    public static String generate() {
        return generate(32);
    }

    public static String generate(int length) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < length; ++index) {
            builder.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }

}
