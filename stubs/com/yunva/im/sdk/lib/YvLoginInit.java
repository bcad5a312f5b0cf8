/*
 * Stand-in for the Yunva voice SDK's start-up call: logs the app id it was handed.
 */
package com.yunva.im.sdk.lib;

import android.content.Context;
import android.util.Log;

public class YvLoginInit {

    public static void initApplicationOnCreate(Context context, String appId) {
        Log.i("YvLoginInit", "initApplicationOnCreate " + context.getPackageName() + " appId=" + appId);
    }
}
