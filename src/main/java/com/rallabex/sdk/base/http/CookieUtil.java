/*
 * Saves the cookies from a response's Set-Cookie headers in SpUtil under a key for the host, and
 * returns the saved string for a URL's host so it can be sent back. Each save replaces everything
 * previously stored for that host.
 */
package com.rallabex.sdk.base.http;

import android.content.Context;
import android.net.Uri;

import com.rallabex.sdk.base.utils.SpUtil;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Keeps the cookies a server sets, per host, and sends them back to it.
 */
public class CookieUtil {

    private static String key(String url) {
        // The key uses the host only, so every path and scheme on one host shares a single cookie
        // string.
        return "cookie_" + Uri.parse(url).getHost();
    }

    public static String getCookie(Context context, String url) {
        return (String) SpUtil.get(key(url), "");
    }

    public static void setCookie(Context context, HttpURLConnection connection) {
        List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String cookie : cookies) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // Keeps only name=value from each header and drops attributes. For example, the
            // headers a=1; Path=/ and b=2 are stored as a=1; b=2.
            sb.append(cookie.split(";")[0]);
        }
        SpUtil.put(key(connection.getURL().toString()), sb.toString());
    }
}
