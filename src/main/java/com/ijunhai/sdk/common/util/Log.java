/*
 * Sends channel-framework debug lines to Android's log under one fixed tag.
 */
package com.ijunhai.sdk.common.util;

/**
 * The channel framework's log.
 */
public class Log {

    public static void d(String msg) {
        android.util.Log.d("ChannelSDK", msg);
    }
}
