/*
 * Obtains the device OAID through the mdid library and caches it in the "sdk_info" preferences.
 * init loads any cached value into the static OAID field and then registers a callback. The
 * callback keeps a cached value if there is one; otherwise it reads the OAID from the supplier and
 * persists it. getOaid returns whatever the field holds at the moment it is called.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MdidHelper {

    private static final String TAG = "MdidHelper";

    private static final String SP_NAME = "sdk_info";
    public static final String STR_OAID = "oaid";

    private static SharedPreferences sharedPreferences;

    /**
     * Returns null before init, or an empty string when nothing is cached and the callback has not
     * stored a value yet.
     */
    public static String getOaid() {
        setLog("getOaid--->: " + OAID);
        return OAID;
    }

    private static String OAID;


    public static void init(final Application context) {
        try {
            sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            OAID = sharedPreferences.getString(STR_OAID, "");
            setLog("mdid 初始化");
            JLibrary.InitEntry(context);
            // 注册回调函数
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // Once an OAID is stored it is never replaced; the supplier is still shut down
                    // before returning.
                    if (!TextUtils.isEmpty(OAID)) {
                        setLog("odid已存在：" + OAID);
                        if (idSupplier != null) {
                            idSupplier.shutDown();
                        }
                        return;
                    }
                    setLog("获取odid");
                    if (idSupplier == null) {
                        setLog("获取odid失败，idSupplier为空");
                        return;
                    }
                    // An empty value read here is stored too, and the next init will ask the
                    // supplier again because the check above treats it as missing.
                    OAID = idSupplier.getOAID();
                    setOaidSp(OAID);
                    setLog(isSupport + " ," + "OAID--->: " + OAID);
                    idSupplier.shutDown();
                }
            });
        } catch (Throwable e) {
            setLog("mdid error: " + e.getMessage());
        }
    }

    private static void setOaidSp(String oaid) {
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(STR_OAID, oaid);
        editor.commit();
    }

    private static void setLog(String log) {
        Log.i(TAG, log);
    }

}
