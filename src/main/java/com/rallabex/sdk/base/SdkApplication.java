/*
 * Keeps the Application as a static context that the SDK's utilities read through getContext, then
 * starts the device-id and analytics helpers. The context is null until onCreate has run, so none
 * of those utilities work earlier.
 */
package com.rallabex.sdk.base;

import android.app.Application;
import android.content.Context;

import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.othersdk.MdidHelper;

/**
 * The app's Application: hands its context to the utils, which take none, and starts the device
 * id and analytics SDKs.
 */
public class SdkApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers start, so anything they call through getContext already sees
        // it.
        context = this;
        MdidHelper.init(this);
        EventCountUtil.applicationOnCreate(this);
    }
}
