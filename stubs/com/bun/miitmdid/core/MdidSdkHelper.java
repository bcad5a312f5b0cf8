/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper: reads the device's ids and hands them to the
 * listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("MdidSdk", "InitSdk");
        listener.OnSupport(true, new IdSupplier(context));
    }
}
