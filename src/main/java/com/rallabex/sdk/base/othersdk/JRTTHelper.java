/*
 * Wraps the TeaAgent and EventUtils reporting calls behind one static flag. init sets the flag
 * only when a nonzero app id and a non-empty app name are configured. Every other method returns
 * silently while the flag is false, so calls made before init, or after an init that failed its
 * checks, are dropped.
 */
package com.rallabex.sdk.base.othersdk;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.utils.LogUtil;

public class JRTTHelper {

    /**
     * Shared by all methods; it stays false after a params error, so one failed init silences the
     * whole helper.
     */
    private static boolean isJrttInit = false;

    public static void init(Context context){
        // An empty id counts as 0. Any other id must be numeric: a value such as "abc" throws
        // here, before the check below.
        String jrttAppId = MetaManager.instance().getJrttAppId();
        int appId = TextUtils.isEmpty(jrttAppId) ? 0 : Integer.valueOf(jrttAppId);
        String appName = MetaManager.instance().getJrttAppName();
        // The channel is fixed to "jrtt" whatever the configuration says.
        String appChannel = "jrtt";

        setLog("******* JRTT **********");
        setLog("appId: " + appId);
        setLog("appName: " + appName);

        if(appId == 0 || TextUtils.isEmpty(appName)){
            setLog("JRTT params error!");
            return;
        }

        isJrttInit = true;

        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(appName)
                .setChannel(appChannel)
                .setAid(appId)
                .createTeaConfig());
        setLog("JRTT init success!");
    }

    public static void onResume(Context context){
        if(!isJrttInit){
            return;
        }

        TeaAgent.onResume(context);
        setLog("JRTT onResume!");
    }

    public static void onPause(Context context){
        if(!isJrttInit){
            return;
        }

        TeaAgent.onPause(context);
        setLog("JRTT onPause!");
    }

    public static void setUserUniqueId(String uid){
        if(!isJrttInit){
            return;
        }

        TeaAgent.setUserUniqueID(uid);
        setLog("JRTT setUserUniqueID: " + uid);
    }

    public static void clearUserUniqueId(){
        if(!isJrttInit){
            return;
        }

        // Sets the unique id to null, replacing the id set earlier by setUserUniqueId or
        // setRegister.
        TeaAgent.setUserUniqueID(null);
        setLog("JRTT clear UserUniqueID");
    }


    public static void setRegister(String uid){
        if(!isJrttInit){
            return;
        }

        EventUtils.setRegister("platform",true);
        setLog("JRTT Register: "+uid);
        // Registration also sets the uid as the unique id, the same way login does.
        TeaAgent.setUserUniqueID(uid);
    }

    public static void setPurchase(int amount){
        if(!isJrttInit){
            return;
        }

        // Only the quantity 1, the success flag and the amount are filled in; the other purchase
        // fields are passed as null.
        EventUtils.setPurchase(null,null,null,1,null,null,true,amount);
        setLog("JRTT pay ,amount: "+amount);
    }

    private static void setLog(String log){
        LogUtil.i(log);
    }

}
