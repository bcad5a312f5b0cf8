/*
 * Parses the ChannelConfig asset into a JSON object the first time the instance is needed and
 * serves the game, channel and game-channel ids from it. A missing or malformed asset leaves an
 * empty object, so every getter then returns an empty string instead of throwing.
 */
package com.ijunhai.sdk.common.util;

import com.rallabex.sdk.base.config.MetaConfig;

import org.json.JSONObject;

/**
 * The channel framework's settings, read once from the ChannelConfig asset.
 */
public class SdkInfo {

    /**
     * Created by the synchronized getInstance; the asset is never reread afterwards.
     */
    private static SdkInfo instance;

    private final JSONObject config;

    private SdkInfo() {
        JSONObject json;
        try {
            json = new JSONObject(MetaConfig.getConfigContent("ChannelConfig"));
        } catch (Exception e) {
            Log.d("ChannelConfig unreadable: " + e);
            json = new JSONObject();
        }
        config = json;
    }

    public static synchronized SdkInfo getInstance() {
        if (instance == null) {
            instance = new SdkInfo();
        }
        return instance;
    }

    public String getGameId() {
        return config.optString("gameId");
    }

    public String getChannelId() {
        return config.optString("channelId");
    }

    public String getGameChannelId() {
        return config.optString("gameChannelId");
    }
}
