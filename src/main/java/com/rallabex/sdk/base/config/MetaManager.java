/*
 * Supplies channel, SDK and ad-platform settings from three config sources; the constructor loads
 * each one once as raw text, and the getters look keys up through JsonUtils when first called. The
 * channel and jrtt values start from the WanConfig content and are replaced by the package_config
 * value when that is non-empty. sdkTag, sdkBaseUrl and sdkVersion come only from SDKConfig, and
 * the sdk type, uc and gdt values come only from package_config. The single object is reached
 * through instance().
 */
package com.rallabex.sdk.base.config;

import android.text.TextUtils;

import com.rallabex.sdk.base.utils.JsonUtils;

public class MetaManager {
    /**
     * The whole method is synchronized, so every call takes the class lock and at most one
     * instance is built; the inner null checks run under that same lock.
     */
    public static synchronized MetaManager instance() {
        if (metaManager == null) {
            synchronized (MetaManager.class) {
                if (metaManager == null) {
                    metaManager = new MetaManager();
                }
            }
        }
        return metaManager;
    }

    // 外部静态配置
    private String channelId;
    private String channelKey;
    private String jrttAppId;
    private String jrttAppName;
    // 本地静态配置
    private String sdkTag;
    private String sdkBaseUrl;
    private String sdkVersion;
    // 服务器动态配置
    private String sdkType;
    private String ucAppId;
    private String ucAppName;
    private String gdtActionId;
    private String gdtAppSecret;
    /**
     * Set once by instance() and never cleared.
     */
    private static MetaManager metaManager;

    /**
     * package_config is read through getMetaConfig into metaContent; LOCAL_FILE_NAME fills
     * sdkInfoContent and SDK_PARAMS_FILE fills localContent, both through getConfigContent.
     */
    private static final String META_FILE_NAME = "package_config";
    private static final String LOCAL_FILE_NAME = "SDKConfig";
    private static final String SDK_PARAMS_FILE = "WanConfig";


    private String sdkInfoContent;
    private String localContent;
    private String metaContent;


    /**
     * One setting can have different keys in each source: the channel id is channelAdId in
     * metaContent but channelId in localContent, and the same split holds for appKey and
     * channelKey and for jrtt_app_id and jrttAppId.
     */
    private static final String STR_CHANNEL_ID = "channelAdId";
    private static final String STR_CHANNEL_KEY = "appKey";
    private static final String STR_JRTT_APP_ID = "jrtt_app_id";
    private static final String STR_JRTT_APP_NAME = "jrtt_app_name";
    private static final String STR_SDK_TAG = "sdkTag";
    private static final String STR_SDK_BASE_URL = "sdkUrl";
    private static final String STR_SDK_VERSION = "sdkVersion";
    private static final String STR_LOCAL_CHANNEL_ID = "channelId";
    private static final String STR_LOCAL_CHANNEL_KEY = "channelKey";
    private static final String STR_LOCAL_JRTT_APP_ID = "jrttAppId";
    private static final String STR_LOCAL_JRTT_APP_NAME = "jrttAppName";
    private static final String STR_SDK_TYPE = "sdk";
    private static final String STR_UC_APP_ID = "uc_app_id";
    private static final String STR_UC_APP_NAME = "uc_app_name";
    private static final String STR_GDT_ACTION_ID = "gdt_action_set_id";
    private static final String STR_GDT_APP_SECRET = "gdt_app_screct";

    /**
     * The content is loaded only here, so this class never picks up changes to the config sources
     * after the first instance() call.
     */
    private MetaManager () {
        sdkInfoContent = MetaConfig.getConfigContent(LOCAL_FILE_NAME);
        localContent = MetaConfig.getConfigContent(SDK_PARAMS_FILE);
        metaContent = MetaConfig.getMetaConfig(META_FILE_NAME);
    }

    /**
     * The local value is cached once it is non-null, but the metaContent override is looked up
     * again on every call and overwrites the field. Example: local channelId 100 with meta
     * channelAdId 200 returns 200; with an empty channelAdId it returns 100.
     */
    public String getChannelId() {
        if (channelId == null) {
            channelId = JsonUtils.getStringValue(localContent, STR_LOCAL_CHANNEL_ID);
        } if (!TextUtils.isEmpty(metaContent)) {
            String serverChannelId = JsonUtils.getStringValue(metaContent, STR_CHANNEL_ID);
            channelId = TextUtils.isEmpty(serverChannelId) ? channelId: serverChannelId;
        }
        return channelId;
    }

    /**
     * Same pattern as getChannelId, with appKey from metaContent overriding channelKey from
     * localContent.
     */
    public String getChannelKey() {
        if (channelKey == null) {
            channelKey = JsonUtils.getStringValue(localContent, STR_LOCAL_CHANNEL_KEY);
        }
        if (!TextUtils.isEmpty(metaContent)) {
            String serverChannelKey = JsonUtils.getStringValue(metaContent, STR_CHANNEL_KEY);
            channelKey = TextUtils.isEmpty(serverChannelKey) ? channelKey: serverChannelKey;
        }
        return channelKey;
    }

    /**
     * Cached once it is non-empty; if metaContent is empty the field is never filled and the
     * method returns null.
     */
    public String getSdkType() {
        if (TextUtils.isEmpty(sdkType) && !TextUtils.isEmpty(metaContent)) {
            sdkType =  JsonUtils.getStringValue(metaContent, STR_SDK_TYPE);
        }
        return sdkType;
    }

    /**
     * Unlike getSdkType, this passes metaContent to JsonUtils without an emptiness check and
     * repeats the lookup on each call while the result is empty; getUcAppName and the two gdt
     * getters work the same way.
     */
    public String getUcAppId() {
        if (TextUtils.isEmpty(ucAppId)) {
            ucAppId =  JsonUtils.getStringValue(metaContent, STR_UC_APP_ID);
        }
        return ucAppId;
    }

    public String getUcAppName() {
        if (TextUtils.isEmpty(ucAppName)) {
            ucAppName =  JsonUtils.getStringValue(metaContent, STR_UC_APP_NAME);
        }
        return ucAppName;
    }

    public String getGdtActionId() {
        if (TextUtils.isEmpty(gdtActionId)) {
            gdtActionId =  JsonUtils.getStringValue(metaContent, STR_GDT_ACTION_ID);
        }
        return gdtActionId;
    }

    public String getGdtAppSecret() {
        if (TextUtils.isEmpty(gdtAppSecret)) {
            gdtAppSecret =  JsonUtils.getStringValue(metaContent, STR_GDT_APP_SECRET);
        }
        return gdtAppSecret;
    }

    /**
     * The override applies only when getSdkType returns exactly jrtt; for any other type the
     * localContent value is returned. getJrttAppName follows the same steps.
     */
    public String getJrttAppId() {
        if (TextUtils.isEmpty(jrttAppId)) {
            jrttAppId = JsonUtils.getStringValue(localContent, STR_LOCAL_JRTT_APP_ID);
        }
        if (!TextUtils.isEmpty(metaContent) && !TextUtils.isEmpty(getSdkType()) && getSdkType().equals("jrtt")) {
            String serverJrttAppId = JsonUtils.getStringValue(metaContent, STR_JRTT_APP_ID);
            jrttAppId = TextUtils.isEmpty(serverJrttAppId) ? jrttAppId: serverJrttAppId;
        }
        return jrttAppId;
    }

    public String getJrttAppName() {
        if (TextUtils.isEmpty(jrttAppName)) {
            jrttAppName = JsonUtils.getStringValue(localContent, STR_LOCAL_JRTT_APP_NAME);
        }
        if (!TextUtils.isEmpty(metaContent) && !TextUtils.isEmpty(getSdkType()) &&  getSdkType().equals("jrtt")) {
            String serverJrttAppName = JsonUtils.getStringValue(metaContent, STR_JRTT_APP_NAME);
            jrttAppName = TextUtils.isEmpty(serverJrttAppName) ? jrttAppName: serverJrttAppName;
        }
        return jrttAppName;
    }

    /**
     * These three getters use a null check instead of isEmpty, so an empty string returned by
     * JsonUtils is cached and never looked up again.
     */
    public String getSdkTag() {
        if (sdkTag == null) {
            sdkTag = JsonUtils.getStringValue(sdkInfoContent, STR_SDK_TAG);
        }
        return sdkTag;
    }

    public String getSdkBaseUrl() {
        if (sdkBaseUrl == null) {
            sdkBaseUrl = JsonUtils.getStringValue(sdkInfoContent, STR_SDK_BASE_URL);
        }
        return sdkBaseUrl;
    }

    public String getSdkVersion() {
        if (sdkVersion == null) {
            sdkVersion = JsonUtils.getStringValue(sdkInfoContent, STR_SDK_VERSION);
        }
        return sdkVersion;
    }
}
