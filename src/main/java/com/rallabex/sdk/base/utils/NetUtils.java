/*
 * Reports whether an active network is connected right now. A missing ConnectivityManager and no
 * active network both give false, and nothing checks that the server can be reached.
 */
package com.rallabex.sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallabex.sdk.base.SdkApplication;

public class NetUtils {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) SdkApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
