/*
 * Maps the channel SDK's API onto SdkManager. Each public method converts the Sq* arguments into
 * base types, calls the inherited method of the same role, and wraps the given Sq* listener in the
 * matching base callback. The instance is a lazily created singleton. applicationDestory clears
 * the shared login state and screens.
 */
package com.sqsdk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.rallabex.sdk.base.SdkManager;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.ExitCallback;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.floatview.FloatManager;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.LogUtil;
import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel SDK's public face: adapts the Sq* listeners and beans to SdkManager's calls.
 */
public class SqSdk extends SdkManager {

    private static SqSdk instance;

    private SqSdk() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the activity argument
     * is not used.
     */
    public static synchronized SqSdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new SqSdk();
        }
        return instance;
    }

    public void initSDK(Activity activity, final SqInitCallBackListener listener) {
        // The init options map passed here is always empty.
        init(activity, new HashMap<String, Object>(), new InitCallback() {
            @Override
            public void onSuccess() {
                listener.onInitSuccess();
            }

            @Override
            public void onError(String msg) {
                listener.onInitFail(msg);
            }
        });
    }

    public void setUserListener(Activity activity, final SqUserCallBackListener listener) {
        setUserCallback(new UserCallback() {
            @Override
            public void onLoginSuccess(User user) {
                // The numeric uid becomes text, and the listener's extra arguments here and below
                // are always null.
                listener.onLoginSuccess(new SqUser(String.valueOf(user.getUid()), user.getTstamp(), user.getSign()), null);
            }

            @Override
            public void onLoginError(String msg) {
                listener.onLoginFailed(msg, null);
            }

            @Override
            public void onLogout() {
                listener.onLogout(null);
            }
        });
    }

    /**
     * extra is ignored here and in logout; only the activity is passed on.
     */
    public void login(Activity activity, Object extra) {
        login(activity);
    }

    public void logout(Activity activity, Object extra) {
        logout(activity);
    }

    public void pay(Activity activity, SqPayParams params, final SqPayCallBackListener listener) {
        final PayInfo info = new PayInfo();
        info.amount = params.getAmount();
        info.count = params.getCount();
        info.itemName = params.getItemName();
        info.ratio = params.getRatio();
        // The game's custom parameter travels as the order id. The success callback hands that
        // same id back, not a server reply.
        info.orderId = params.getCustomParam();
        pay(activity, info, new PayCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess(info.orderId);
            }

            @Override
            public void onError(String msg) {
                listener.onFail(msg);
            }
        });
    }

    /**
     * json: "_id" is the upload type; the other keys are the role's fields.
     */
    public void setUserInfo(Activity activity, String json) {
        try {
            // optString returns "" for each missing key, so partial JSON still sends a role with
            // empty fields. Only malformed JSON is dropped, with a log line and no call to
            // setRoleInfo.
            JSONObject obj = new JSONObject(json);
            RoleInfo role = new RoleInfo();
            // Key names differ from the role fields: zoneId and zoneName become the server id and
            // server name.
            role.serverId = obj.optString("zoneId");
            role.serverName = obj.optString("zoneName");
            role.roleId = obj.optString("roleId");
            role.roleName = obj.optString("roleName");
            role.roleLevel = obj.optString("roleLevel");
            role.vip = obj.optString("vip");
            role.balance = obj.optString("balance");
            role.partyName = obj.optString("partyName");
            role.createTime = obj.optString("createTime");
            role.levelTime = obj.optString("levelTime");
            setRoleInfo(activity, obj.optString("_id"), role);
        } catch (JSONException e) {
            LogUtil.e("setUserInfo: bad json " + e.getMessage());
        }
    }

    public void exit(Activity activity, final SqExitCallBackListener listener) {
        exit(activity, new ExitCallback() {
            @Override
            public void onExit() {
                listener.onChannelExit();
            }
        });
    }

    /**
     * Tears the SDK down: the floating logo, the login state and the login screens.
     */
    public void applicationDestory(Activity activity) {
        // Removes the floating logo first, then clears the login cache and then the login screens'
        // cache.
        FloatManager.removeLogoFloatView();
        LoginImpl.getInstance().cleanCache();
        LoginViewManager.getInstance().clearCache();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The activity is dropped, because SdkManager's version takes only the request code,
        // result code and intent.
        onActivityResult(requestCode, resultCode, data);
    }
}
