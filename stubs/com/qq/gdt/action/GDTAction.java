/*
 * Stand-in for Tencent's GDT user-action SDK (GDTAction): logs under "GDTAction" the action set it
 * was started with and each action with its params.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String actionSetId, String secretKey) {
        Log.i("GDTAction", "init " + actionSetId + " " + secretKey);
    }

    public static void logAction(String type, JSONObject params) {
        Log.i("GDTAction", type + " " + params);
    }
}
