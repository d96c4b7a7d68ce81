package com.android.libs.utils;

import java.security.MessageDigest;

public final class MD5Util {

    /**
     * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes, or "" for null.
     */
    public static String getMD5String(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
