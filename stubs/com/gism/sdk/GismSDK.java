/*
 * Stand-in for UC's Gism analytics SDK (GismSDK): logs under "GismSDK" what it was handed.
 */
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.event.IGismEvent;

public class GismSDK {

    public static void init(GismConfig config) {
        Log.i("GismSDK", "init " + config);
    }

    public static void onEvent(IGismEvent event) {
        Log.i("GismSDK", "onEvent " + event);
    }

    public static void onExitApp() {
        Log.i("GismSDK", "onExitApp");
    }
}
