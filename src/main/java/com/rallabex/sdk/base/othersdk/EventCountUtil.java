/*
 * Routes the game's lifecycle, account, payment and role events to the attribution helpers for
 * JRTT, GDT and UC. applicationOnCreate reads the configured type once and initializes at most one
 * helper, while each later call is sent to several helpers at once. The JRTT and UC helpers shown
 * here ignore calls until their own init has succeeded, so the type chosen at startup decides
 * which of them actually reports. Callers run applicationOnCreate first, then the activity
 * callbacks and account events as they happen.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.rallabex.sdk.base.bean.LoginParam;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.impl.RoleImpl;
import com.rallabex.sdk.base.utils.LogUtil;

public class EventCountUtil {

    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_GDT = "gdt";
    public static final String TYPE_JRTT = "jrtt";
    public static final String TYPE_UC = "uc";

    /**
     * 游戏application中初始化sdk
     *
     * @param application
     */
    public static void applicationOnCreate(Application application) {
        setLog("count -- application onCreate");
        //初始化
        LogUtil.i("获取sdk统计类型");
        String typeCurrent = MetaManager.instance().getSdkType();
        LogUtil.i("sdk统计类型：" + typeCurrent);
        // An empty or "normal" type still turns on JRTT when a JRTT app id is configured. For
        // example, type "normal" with a JRTT id set runs JRTTHelper.init, and with no id nothing
        // starts. A type that matches none of the four constants initializes nothing.
        if (TextUtils.isEmpty(typeCurrent) || typeCurrent.equals(TYPE_NORMAL)) {
            LogUtil.i("sdk统计为空或不统计");
            String ttAppId = MetaManager.instance().getJrttAppId();
            if (TextUtils.isEmpty(ttAppId)) {
                return;
            } else {
                LogUtil.i("头条母包：" + ttAppId);
                JRTTHelper.init(application);
            }
        } else if (typeCurrent.equals(TYPE_GDT)) {
            GDTHelper.init(application);
        } else if (typeCurrent.equals(TYPE_JRTT)) {
            JRTTHelper.init(application);
        } else if (typeCurrent.equals(TYPE_UC)) {
            UCHelper.init(application);
        }
    }

    public static void onResume(Activity activity) {
        setLog("onResume");
        // Both calls are made on every resume; JRTTHelper returns early when it was never
        // initialized.
        JRTTHelper.onResume(activity);
        GDTHelper.startApp();
    }

    public static void onPause(Activity activity) {
        setLog("onPause");
        JRTTHelper.onPause(activity);
    }

    /**
     * 登录sdk统计
     *
     * @param loginParam
     */
    public static void login(LoginParam loginParam) {
        setLog("count Login");
        // loginParam must not be null. The user id becomes the JRTT unique id.
        JRTTHelper.setUserUniqueId(String.valueOf(loginParam.getUserid()));
    }

    /**
     * 登出sdk统计
     */
    public static void logout() {
        setLog("count Logout");
        JRTTHelper.clearUserUniqueId();
    }

    /**
     * 注册sdk统计
     *
     * @param loginParam
     */
    public static void register(LoginParam loginParam) {
        setLog("count Register");
        // The same user id string goes to JRTT and GDT; UCHelper.register takes no id and reports
        // a platform registration.
        String uid = String.valueOf(loginParam.getUserid());
        JRTTHelper.setRegister(uid);
        GDTHelper.register(uid);
        UCHelper.register();
    }


    /**
     * 充值统计
     */
    public static void setPurchase(PayInfo payInfo) {
        setLog("count Purchase");
        // A null payInfo or an exception from any helper is logged instead of thrown, but a throw
        // in JRTT skips GDT and UC for that purchase.
        try {
            int amount = payInfo.getAmount();
            JRTTHelper.setPurchase(amount);
            GDTHelper.pay(amount);
            UCHelper.pay(amount);
        } catch (Exception e) {
            setLog("count Purchase Exception:" + e.getMessage());
        }
    }

    public static void setRoleInfo(String dataType, RoleInfo roleInfo) {
        setLog("setRoleInfo");
        //UC需设置角色创建和角色等级
        if (dataType.equals(RoleImpl.TYPE_ROLE_CREATE)) {
            UCHelper.roleCreate();
        } else if (dataType.equals(RoleImpl.TYPE_ROLE_LEVEL_UP)) {
            if (roleInfo == null) {
                return;
            }
            try {
                // A level that does not parse as an integer is logged, and UC receives nothing.
                int level = Integer.valueOf(roleInfo.getRoleLevel());
                UCHelper.roleLevelUp(level);
            } catch (Throwable e) {
                LogUtil.e("等级信息有误：" + e.getMessage());
            }
        }
    }

    public static void exit() {
        setLog("exit");
        UCHelper.exit();
    }

    private static void setLog(String log) {
        LogUtil.showLine();
        LogUtil.i(log);
    }

}
