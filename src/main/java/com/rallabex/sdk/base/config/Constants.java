/*
 * The fields are filled once, when the class first loads, so the base URL, channel id and channel
 * key stay fixed for the rest of the process.
 */
package com.rallabex.sdk.base.config;

/**
 * The settings the SDK runs with, read once through MetaManager.
 */
public class Constants {
    public static String API_BASE = MetaManager.instance().getSdkBaseUrl();
    public static String SDK_CHANNEL_ID = MetaManager.instance().getChannelId();
    public static String SDK_CHANNEL_KEY = MetaManager.instance().getChannelKey();
}
