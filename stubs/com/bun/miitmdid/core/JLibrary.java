/*
 * Stand-in for the MSA OAID SDK's JLibrary (loads the SDK's native part): logs the call.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("MdidSdk", "InitEntry " + context.getPackageName());
    }
}
