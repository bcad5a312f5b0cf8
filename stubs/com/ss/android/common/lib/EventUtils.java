/*
 * Stand-in for ByteDance applog's EventUtils (conversion events): logs under "EventUtils" what it
 * was handed.
 */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    public static void setRegister(String method, boolean isSuccess) {
        Log.i("EventUtils", "register " + method + " " + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i("EventUtils", "purchase " + currencyAmount + " x" + contentNumber + " " + isSuccess);
    }
}
