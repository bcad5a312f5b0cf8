/*
 * Gives screen metrics in pixels, read from the Application's resources.
 */
package com.rallabex.sdk.base.utils;

import android.content.res.Resources;

import com.rallabex.sdk.base.SdkApplication;

public class ScreenUtils {

    public static int getStatusBarHeight() {
        Resources res = SdkApplication.getContext().getResources();
        // Reads the platform's status_bar_height dimension by name; if the platform defines none,
        // the result is 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        // Reports the width from the Application's current display metrics.
        return SdkApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return SdkApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
