/*
 * Stand-in for ByteDance's applog SDK (TeaAgent): logs under "TeaAgent" what it was handed.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    public static void init(TeaConfig config) {
        Log.i("TeaAgent", "init " + config);
    }

    public static void onResume(Context context) {
        Log.i("TeaAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("TeaAgent", "onPause " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        Log.i("TeaAgent", "setUserUniqueID " + id);
    }
}
