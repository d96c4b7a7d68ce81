package com.android.libs.utils;

import java.net.URLEncoder;

public final class StringUtil {

    public static boolean stringIsEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when a cached body holds no data: null, blank, "null", or an empty JSON array or object.
     */
    public static boolean checkWebCacheStringIsEmpty(String s) {
        if (stringIsEmpty(s)) {
            return true;
        }
        String t = s.replaceAll("\\s", "");
        return t.length() == 0 || t.equals("null") || t.equals("[]") || t.equals("{}");
    }

    public static String combinePath(String dir, String name) {
        if (stringIsEmpty(dir)) {
            return name;
        }
        if (stringIsEmpty(name)) {
            return dir;
        }
        boolean a = dir.endsWith("/"), b = name.startsWith("/");
        return a && b ? dir + name.substring(1) : (a || b ? dir + name : dir + "/" + name);
    }

    /**
     * Display width: characters outside Latin-1 (such as CJK) count 2, others 1.
     */
    public static int getLength(String s) {
        int len = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                len += s.charAt(i) > 0xff ? 2 : 1;
            }
        }
        return len;
    }

    /**
     * URL query value encoding, UTF-8 with "+" for spaces.
     */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Like JavaScript's encodeURIComponent: UTF-8, spaces as %20, and A-Z a-z 0-9 - _ . ! ~ * ' ( ) kept.
     */
    public static String encodeURIComponent(String s) {
        return encode(s).replace("+", "%20").replace("%21", "!").replace("%27", "'")
                .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
    }

    /**
     * Like JavaScript's encodeURI: also keeps the reserved characters ; , / ? : @ & = + $ #.
     */
    public static String encodeURI(String s) {
        return encodeURIComponent(s).replace("%3B", ";").replace("%2C", ",").replace("%2F", "/")
                .replace("%3F", "?").replace("%3A", ":").replace("%40", "@").replace("%26", "&")
                .replace("%3D", "=").replace("%2B", "+").replace("%24", "$").replace("%23", "#");
    }
}
