/*
 * Sets up a WebView's settings in place and returns the same instance. It turns on JavaScript, DOM
 * storage and the database, allows file access and zoom but hides the zoom buttons and scrollbars,
 * and picks the cache mode from the connectivity at the time of the call.
 */
package com.rallabex.sdk.base.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rallabex.sdk.base.utils.NetUtils;

public class WebHelper {

    /**
     * Appended after a slash to the default user agent in init. It is public and not final, so
     * changing it before init changes that string.
     */
    public static String JsName = "AndroidBox";

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public static WebView init(Context context, WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        // The cache mode is set only here. Online it loads normally; offline it prefers cached
        // copies and falls back to the network. It is not updated if connectivity changes later.
        if (NetUtils.isConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAppCacheEnabled(true);
        // getDir creates the directory if it is missing.
        webSettings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // For example, if the default agent is "X", the result is "X/AndroidBox".
        webSettings.setUserAgentString(WebSettings.getDefaultUserAgent(context) + "/" + JsName);

        webSettings.setBlockNetworkImage(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        return mWebView;
    }

}
