/*
 * Forwards start, register and purchase events to GDTAction. init reads the action id and app
 * secret from MetaManager; if either is empty it logs and leaves isInit false, so every later
 * event call returns at once. Exceptions and errors raised while logging an event are caught and
 * logged instead of thrown.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Application;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.utils.LogUtil;

import org.json.JSONObject;

/**
 * Wraps the GDT action SDK. All event methods do nothing until init has passed its parameter check.
 */
public class GDTHelper {

    /**
     * Set once both parameters are present, just before GDTAction.init runs, and never cleared.
     */
    private static boolean isInit = false;

    public static void init(Application context) {
        String actionId = MetaManager.instance().getGdtActionId();
        String appSecret = MetaManager.instance().getGdtAppSecret();

        setLog("******** GDT *********");
        // Only the action id is logged, not the secret.
        setLog("gdt actionId: " + actionId);

        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(appSecret)) {
            setLog("GDT params error!");
            return;
        }

        isInit = true;

        GDTAction.init(context, actionId, appSecret);
    }

    public static void startApp() {
        if (!isInit) {
            return;
        }

        setLog("gdt startApp");
        // key is null here, so START_APP goes out with an empty params object.
        logAction("START_APP", null, null);
    }

    public static void register(String uid) {
        if (!isInit) {
            return;
        }

        setLog("gdt register: " + uid);
        logAction("REGISTER", "uid", uid);
    }

    public static void pay(int amount) {
        if (!isInit) {
            return;
        }

        setLog("gdt pay: " + amount);
        // The amount is sent as an int under value; for example, 6 becomes {"value":6}.
        logAction("PURCHASE", "value", amount);
    }

    private static void logAction(String type, String key, Object value) {
        try {
            JSONObject params = new JSONObject();
            if (key != null) {
                params.put(key, value);
            }
            GDTAction.logAction(type, params);
        } catch (Throwable e) {
            setLog("gdt action error: " + e.getMessage());
        }
    }

    private static void setLog(String log) {
        LogUtil.i(log);
    }

}
