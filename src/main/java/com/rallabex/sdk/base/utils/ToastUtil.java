/*
 * Logs each toast message on the calling thread, then shows the toast from the main looper.
 */
package com.rallabex.sdk.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rallabex.sdk.base.SdkApplication;

/**
 * Toasts with the app's context; callable from any thread, shown on the main thread.
 */
public class ToastUtil {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        LogUtil.i("toast: " + msg);
        // Posted even when the caller is already on the main thread, so the toast always appears
        // after the current task finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the Application context, so the toast does not depend on an activity still
                // being alive.
                Toast.makeText(SdkApplication.getContext(), msg, duration).show();
            }
        });
    }
}
