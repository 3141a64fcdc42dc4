/*
 * Builds random letter-and-digit strings from SecureRandom.
 */
package com.evtetec.util;

import java.security.SecureRandom;

/**
 * Small helpers.
 */
public class Tools {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random text of that many letters and digits. */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks an index from 0 to 61, so each character is uniform over the 62 in
            // CHARS; length 0 yields an empty string.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
