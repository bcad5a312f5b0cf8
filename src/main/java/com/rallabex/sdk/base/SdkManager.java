/*
 * Gives the host game one entry point for init, login, role reporting, payment, logout and exit:
 * each public method checks its arguments and the SDK state, then hands off to the matching
 * singleton in the impl package. The checks require init first, then setUserCallback and login,
 * and only after login can setRoleInfo or pay go ahead. The userCallback field is the only state
 * kept here, and login reads it. The lifecycle hooks mostly log; only onPause and onResume forward
 * to EventCountUtil.
 */
package com.rallabex.sdk.base;

import android.app.Activity;
import android.content.Intent;

import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.ExitCallback;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.impl.ExitImpl;
import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.impl.PayImpl;
import com.rallabex.sdk.base.impl.RoleImpl;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ToastUtil;

import java.util.Map;

/**
 * The constructor and init are protected, so only subclasses or same-package code can create an
 * instance or start initialization; every other method is public.
 */
public class SdkManager{
    /**
     * Set by setUserCallback and handed to LoginImpl on each login; while it is null, login stops
     * with a toast.
     */
    protected UserCallback userCallback;

    protected SdkManager() {
    }
    /**
     * Without a callback there is nowhere to report errors, so a null initCallback only logs and
     * toasts, while a null activity is reported through onError. In both cases InitImpl is never
     * called.
     */
    protected void init(Activity activity, Map<String, Object> params, final InitCallback initCallback) {
        if (initCallback == null) {
            LogUtil.e("sdk init fail: initCallback is null!! ");
            ToastUtil.showShort("sdk init fail: initCallback is null!! ");
            return;
        }
        if (activity == null) {
            initCallback.onError("sdk init fail: activity is null!! ");
            return;
        }
        InitImpl.getInstance().init(activity, params, initCallback);
    }
    public void setUserCallback(UserCallback callback) {
        userCallback = callback;
    }
    /**
     * Checks run in a fixed order: a null activity only logs, a missing userCallback only toasts,
     * and an SDK that is not yet initialized is the first failure reported back through
     * onLoginError.
     */
    public void login(Activity activity) {
        if (activity == null) {
            LogUtil.e("login error : context is null");
            return;
        }

        if (userCallback == null) {
            ToastUtil.showShort("login error : userCallback is null");
            return;
        }
        if (!InitImpl.getInstance().isInit()) {
            userCallback.onLoginError("login error : can't login before sdk init");
            return;
        }
        LoginImpl.getInstance().login(activity, userCallback);
    }
    /**
     * The login check runs before any argument check. type must not be null, because equals is
     * called on it directly, and it must equal one of the three RoleImpl type constants; otherwise
     * a toast shows the rejected value.
     */
    public void setRoleInfo(Activity activity, String type, RoleInfo role) {
        if (!LoginImpl.getInstance().isLogin()) {
            ToastUtil.showShort("未登录");
            return;
        }
        if (activity == null) {
            LogUtil.e("set roleInfo error : context is null");
            return;
        }
        if (!type.equals(RoleImpl.TYPE_ROLE_CREATE) && !type.equals(RoleImpl.TYPE_ROLE_ENTER) && !type.equals(RoleImpl.TYPE_ROLE_LEVEL_UP)) {
            ToastUtil.showShort("上报信息失败：上报类型有误，" + type);
            return;
        }
        if (role == null) {
            ToastUtil.showShort("上报信息失败：用户信息为空！");
            return;
        }
        RoleImpl.getInstance().upload(activity, type, role);
    }
    /**
     * payCallback is checked before login and payInfo so that those two failures can be delivered
     * through onError; a null activity or a null callback only logs or toasts.
     */
    public void pay(Activity activity, PayInfo payInfo, PayCallback payCallback) {
        if (activity == null) {
            LogUtil.e("pay error : context is null");
            return;
        }
        if (payCallback == null) {
            ToastUtil.showShort("pay error : 支付回调为空");
            return;
        }
        if (!LoginImpl.getInstance().isLogin()) {
            payCallback.onError("未登录");
            return;
        }
        if (payInfo == null) {
            payCallback.onError("pay error : 支付参数为空");
            return;
        }

        PayImpl.getInstance().pay(activity, payInfo, payCallback);
    }

    /**
     * The activity argument is not used; logout only logs and delegates to LoginImpl.
     */
    public void logout(Activity mActivity) {
        LogUtil.i("退出登录");
        LoginImpl.getInstance().logout();
    }

    /**
     * Both null cases only log and return without calling any callback, so the caller gets no exit
     * result in those cases.
     */
    public void exit(Activity activity, final ExitCallback mExitCallback) {
        if (activity == null) {
            LogUtil.e("context is null");
            return;
        }
        if (mExitCallback == null) {
            LogUtil.e("callback is null");
            return;
        }
        ExitImpl.getInstance().exit(activity, mExitCallback);
    }


    /**
     * The host activity should forward its own lifecycle callbacks here; every hook except onPause
     * and onResume only writes log lines.
     */
    public void onNewIntent(Intent intent){
        LogUtil.i("********** onNewIntent **********");
    }
    public void onCreate(Activity activity){
        LogUtil.i("********** onCreate **********");
    }
    public void onRestart(Activity activity){
        LogUtil.i("********** onRestart **********");
    }
    public void onStart(Activity activity){
        LogUtil.i("********** onStart **********");
    }
    public void onPause(Activity activity){
        LogUtil.i("********** onPause **********");
        EventCountUtil.onPause(activity);
    }
    public void onStop(Activity activity){
        LogUtil.i("********** onStop **********");
    }
    public void onResume(Activity activity){
        LogUtil.i("********** onResume **********");
        EventCountUtil.onResume(activity);
    }
    public void onDestroy(Activity activity){
        LogUtil.i("********** onDestroy **********");
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        LogUtil.i("********** onActivityResult **********");
    }
    /**
     * Only requestCode is logged; permissions and grantResults are not read.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        LogUtil.i("********** onRequestPermissionsResult **********");
        LogUtil.i("requestCode: " + requestCode);
    }
}
