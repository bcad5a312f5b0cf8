/*
 * Stand-in for the MSA OAID SDK's IdSupplier: the OAID is a UUID derived from the device's
 * ANDROID_ID.
 */
package com.bun.miitmdid.supplier;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class IdSupplier {

    private final Context context;

    public IdSupplier(Context context) {
        this.context = context;
    }

    public String getOAID() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes()).toString();
        Log.i("MdidSdk", "getOAID " + oaid);
        return oaid;
    }

    public void shutDown() {
        Log.i("MdidSdk", "shutDown");
    }
}
