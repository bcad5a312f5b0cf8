/*
 * Reports a game role to the server and to the analytics helper under one of three type strings.
 * The upload is asynchronous and only logs its outcome, so a failure is neither returned to the
 * caller nor retried. The analytics call runs right after the request is handed off, not after it
 * succeeds.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;

import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.LogUtil;

/**
 * desc : 角色信息上报
 */
public class RoleImpl {

    /**
     * These strings are sent unchanged as the upload's type field and to EventCountUtil.
     */
    public static final String TYPE_ROLE_CREATE = "createRole";
    public static final String TYPE_ROLE_ENTER = "enterServer";
    public static final String TYPE_ROLE_LEVEL_UP = "levelUp";

    private static RoleImpl instance;

    public static RoleImpl getInstance() {
        if (instance == null) {
            synchronized (RoleImpl.class) {
                if (instance == null) {
                    instance = new RoleImpl();
                }
            }
        }
        return instance;
    }

    public void upload(Activity activity, final String type, RoleInfo role) {
        WanRequestHelper.uploadRole(activity, type, role, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LogUtil.i("上报角色信息成功：" + type);
            }

            @Override
            public void onHttpError(String msg) {
                LogUtil.e("上报角色信息失败：" + type + " " + msg);
            }
        });
        EventCountUtil.setRoleInfo(type, role);
    }
}
