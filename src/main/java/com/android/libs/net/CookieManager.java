package com.android.libs.net;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie jar for HttpURLConnection: keeps the cookies a response sets and sends back those that
 * match a later request's URL.
 */
public class CookieManager {
    private final java.net.CookieManager _jar = new java.net.CookieManager();

    /**
     * Call after the connection has connected.
     */
    public void storeCookies(HttpURLConnection connection) {
        try {
            _jar.put(connection.getURL().toURI(), connection.getHeaderFields());
        } catch (Exception e) {
        }
    }

    /**
     * Call before the connection connects.
     */
    public void setCookies(HttpURLConnection connection) {
        try {
            Map<String, List<String>> headers = _jar.get(connection.getURL().toURI(), new HashMap<String, List<String>>());
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String value : entry.getValue()) {
                        sb.append(sb.length() > 0 ? "; " : "").append(value);
                    }
                    connection.setRequestProperty(entry.getKey(), sb.toString());
                }
            }
        } catch (Exception e) {
        }
    }
}
