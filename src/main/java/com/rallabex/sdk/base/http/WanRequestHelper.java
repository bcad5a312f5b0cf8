/*
 * Builds the form body for every server call and hands it to WanRequest as a POST, with the result
 * arriving on the given HttpCallback. baseParams gathers the shared fields fresh on each call, so
 * a login in between changes the token sent with the next request. post then lays the call's own
 * key/value pairs over those shared fields, and a call key that equals a shared key wins. init
 * alone takes a ready-made map from the game instead of pairs.
 */
package com.rallabex.sdk.base.http;

import android.app.Activity;
import android.provider.Settings;

import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.config.Constants;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.othersdk.MdidHelper;
import com.rallabex.sdk.base.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One signed POST for each server path. Every body carries the device's params (channel, device
 * id, OAID, versions) and the logged-in user's token.
 */
public class WanRequestHelper {

    /**
     * All shared fields are read at call time: channel id from Constants, ANDROID_ID from secure
     * settings, OAID from MdidHelper, SDK version and tag from MetaManager, the app's version
     * code, and whatever token LoginImpl holds at that moment.
     */
    private static Map<String, Object> baseParams(Activity context) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", Constants.SDK_CHANNEL_ID);
        params.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("oaid", MdidHelper.getOaid());
        params.put("sdk_version", MetaManager.instance().getSdkVersion());
        params.put("sdk_tag", MetaManager.instance().getSdkTag());
        params.put("version_code", AppUtils.getVersionCode());
        params.put("token", LoginImpl.getInstance().getUserInfoToken());
        return params;
    }

    /**
     * keyValues alternates key and value. Keys at even indexes must be Strings or the cast throws
     * ClassCastException. A trailing unpaired item is ignored, because the loop needs i + 1 in
     * range. For example, ("phone", p, "code", c) runs with i = 0 and then i = 2.
     */
    private static void post(Activity context, String url, HttpCallback callback, Object... keyValues) {
        Map<String, Object> params = baseParams(context);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        WanRequest.getInstance().post(context, url, params, true, callback);
    }

    public static void init(Activity context, Map<String, Object> gameParams, HttpCallback callback) {
        Map<String, Object> params = baseParams(context);
        // A null map sends only the shared fields. Game entries replace shared ones that have the
        // same key.
        if (gameParams != null) {
            params.putAll(gameParams);
        }
        WanRequest.getInstance().post(context, Api.URL_SDK_INIT, params, true, callback);
    }

    public static void getHistoryAccount(Activity context, HttpCallback callback) {
        post(context, Api.URL_SDK_HISTORY_ACCOUNT, callback);
    }

    public static void quickRegister(Activity context, HttpCallback callback) {
        post(context, Api.URL_SDK_FASTER_REGISTER, callback);
    }

    /**
     * By account: account and password, phone and code empty. By phone: phone, the SMS code and
     * the password, account empty.
     */
    public static void register(Activity context, String account, String password, String phone, String code, HttpCallback callback) {
        // All four keys are always put, so an unused one goes out with an empty or null value
        // rather than being left out.
        post(context, Api.URL_SDK_REGISTER, callback, "account", account, "password", password, "phone", phone, "code", code);
    }

    public static void getPhoneLoginCode(Activity context, String phone, HttpCallback callback) {
        post(context, Api.URL_SDK_GET_PHONE_CODE, callback, "phone", phone);
    }

    public static void loginByPhoneCode(Activity context, String phone, String code, HttpCallback callback) {
        post(context, Api.URL_SDK_LOGIN_BY_PHONE_CODE, callback, "phone", phone, "code", code);
    }

    public static void loginByPhonePassword(Activity context, String phone, String password, HttpCallback callback) {
        post(context, Api.URL_SDK_LOGIN_BY_PHONE_AND_PASSWORD, callback, "phone", phone, "password", password);
    }

    public static void autoLogin(Activity context, String rememberToken, HttpCallback callback) {
        post(context, Api.URL_SDK_LOGIN_BY_AUTO, callback, "remember_token", rememberToken);
    }

    public static void loginByAccount(Activity context, String account, String password, HttpCallback callback) {
        post(context, Api.URL_SDK_LOGIN_BY_ACCOUNT, callback, "account", account, "password", password);
    }

    /**
     * SMS code before login; type is "register" or "reset".
     */
    public static void getCodeBeforeLogin(Activity context, String phone, String type, HttpCallback callback) {
        post(context, Api.URL_SDK_GET_CHECKCODE_BEFORE_LOGIN, callback, "phone", phone, "type", type);
    }

    public static void resetPassword(Activity context, String phone, String code, String password, HttpCallback callback) {
        post(context, Api.URL_SDK_GET_BACK_PASSWORD, callback, "phone", phone, "code", code, "password", password);
    }

    public static void uploadRole(Activity context, String type, RoleInfo role, HttpCallback callback) {
        // Every RoleInfo field is sent under a snake_case key even when its value is null. role
        // must be non-null, or reading its fields throws.
        post(context, Api.URL_SDK_USER_INFO_UPLOAD, callback, "type", type,
                "server_id", role.serverId, "server_name", role.serverName, "role_id", role.roleId,
                "role_name", role.roleName, "role_level", role.roleLevel, "vip", role.vip,
                "balance", role.balance, "party_name", role.partyName,
                "create_time", role.createTime, "level_time", role.levelTime);
    }

    public static void realNameConfirm(Activity context, String realName, String idCard, HttpCallback callback) {
        post(context, Api.URL_SDK_REAL_NAME_CONFIRM, callback, "real_name", realName, "id_card", idCard);
    }

    public static void payCheckIdentify(Activity context, HttpCallback callback) {
        post(context, Api.URL_SDK_PAY_CHECK_CER, callback);
    }

    public static void payCheckMoneyLimit(Activity context, int amount, HttpCallback callback) {
        // The amount goes into the body as an Integer, unchanged.
        post(context, Api.URL_SDK_PAY_CHECK_MONEY_LIMIT, callback, "amount", amount);
    }

    public static void getPayList(Activity context, int amount, HttpCallback callback) {
        post(context, Api.URL_SDK_GET_PAY_LIST, callback, "amount", amount);
    }

    public static void getOrder(Activity context, String payWay, PayInfo payInfo, HttpCallback callback) {
        // Maps the PayInfo fields one to one onto snake_case keys, with the game's orderId sent as
        // cp_order_id. payInfo must be non-null.
        post(context, Api.URL_SDK_GET_ORDER, callback, "pay_way", payWay, "amount", payInfo.amount,
                "count", payInfo.count, "item_name", payInfo.itemName, "ratio", payInfo.ratio,
                "cp_order_id", payInfo.orderId);
    }

    public static void getBindPhoneCode(Activity context, String phone, HttpCallback callback) {
        post(context, Api.URL_SDK_GET_CODE, callback, "phone", phone);
    }

    public static void bindPhone(Activity context, String phone, String code, HttpCallback callback) {
        // Sends the phone together with the SMS code to bind it to the logged-in account,
        // identified by the shared token.
        post(context, Api.URL_SDK_PHONE_BIND, callback, "phone", phone, "code", code);
    }
}
