/*
 * Reports registration, payment, role creation, level-up and exit events to the Gism SDK. init
 * sets a static flag only when both the UC app id and app name are configured, then initializes
 * GismSDK with the fixed channel "uc". Every public method returns without reporting while the
 * flag is false. Each event method builds one IGismEvent and passes it to eventCount, which sends
 * it.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Application;
import android.text.TextUtils;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.IGismEvent;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.utils.LogUtil;

public class UCHelper {

    /**
     * Set just before GismSDK.init runs and never reset.
     */
    private static boolean isInit = false;

    public static void init(Application context){
        String appId = MetaManager.instance().getUcAppId();
        String appName = MetaManager.instance().getUcAppName();
        String appChannel = "uc";

        setLog("******** UC *********");
        setLog("uc appId: "+appId);
        setLog("uc appName: "+appName);
        
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(appName)) {
            setLog("UC params error!");
            return;
        }
        
        isInit = true;
        
        GismConfig config = GismConfig.newBuilder(context)
                .appID(appId)
                .appName(appName)
                .appChannel(appChannel)
                .build();
        GismSDK.init(config);
    }

    /**
     * 注册
     */
    public static void register() {
        if(!isInit){
            return;
        }

        setLog("uc register");
        // Registration is always reported as a successful "platform" registration.
        IGismEvent event = GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType("platform")
                .build();
        eventCount(event);
    }

    /**
     * 支付成功
     * 
     * @param amount
     *            支付金额
     */
    public static void pay(float amount) {
        // Amounts arrive as int from EventCountUtil and widen to float; the event is always marked
        // successful.
        if(!isInit){
            return;
        }

        setLog("uc pay: "+amount);
        IGismEvent event = GismEventBuilder
                .onPayEvent()
                .isPaySuccess(true)
                .payAmount(amount)
                .build();
        eventCount(event);
    }

    /**
     * 创建角色
     */
    public static void roleCreate() {
        if(!isInit){
            return;
        }

        setLog("uc roleCreate");
        // The role event is built with no fields, so no role data reaches UC.
        IGismEvent event = GismEventBuilder.onRoleEVent()
                .build();
        eventCount(event);
    }

    /**
     * 角色升级
     * 
     * @param level
     */
    public static void roleLevelUp(int level) {
        if(!isInit){
            return;
        }

        setLog("uc roleLevelUp : "+level);
        IGismEvent event = GismEventBuilder.onUpgradeEvent()
                .level(level)
                .build();
        eventCount(event);
    }

    /**
     * 数据统计
     * 
     * @param gismEvent
     */
    private static void eventCount(IGismEvent gismEvent) {
        if(!isInit){
            setLog("uc not init, return.");
            return;
        }

        setLog("uc event count!");
        // Any Throwable from GismSDK.onEvent is logged instead of reaching the caller; errors
        // thrown while the callers build the event are not caught here.
        try {
            GismSDK.onEvent(gismEvent);
        } catch (Throwable e) {
            setLog("uc event count error: "+e.getMessage());
        }
    }

    public static void exit(){
        if(!isInit){
            return;
        }

        setLog("uc exit!");
        GismSDK.onExitApp();
    }

    private static void setLog(String log) {
        LogUtil.i(log);
    }

}
