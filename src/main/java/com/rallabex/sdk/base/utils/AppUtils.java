/*
 * Reads the installed app's versionCode through the package manager. Any exception inside the try,
 * including one caused by a null context before onCreate, yields 0.
 */
package com.rallabex.sdk.base.utils;

import android.content.Context;

import com.rallabex.sdk.base.SdkApplication;

public class AppUtils {

    /**
     * The app's versionCode, 0 when it can't be read.
     */
    public static int getVersionCode() {
        Context context = SdkApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
