/*
 * Drives the login lifecycle around WanLoginActivity. login opens the activity, and loginSuccess,
 * called with the server reply, parses it into a LoginParam. It then walks a chain of optional
 * dialogs, phone binding first and real-name verification second. setLoginSuccess then stores
 * tokens, shows the float view and reports a User. loginFailed and logout end the flow through the
 * same UserCallback and close the login activity via its handler. isLoading stays set across the
 * whole chain, so login calls made before success, failure or logout are ignored. Tokens and login
 * type live in SpUtil, while userInfo and the flags live only in this instance.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.rallabex.sdk.base.bean.LoginParam;
import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.floatview.FloatManager;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.activity.WanLoginActivity;
import com.rallabex.sdk.ui.dialog.PhoneBindingDialog;
import com.rallabex.sdk.ui.dialog.RealNameRegistrationDialog;

/**
 * desc : 登录逻辑实现
 */

public class LoginImpl {

    private static LoginImpl instance = null;
    //用户是否正在登录
    private boolean isLoading = false;
    //用户是否已登录
    private boolean hasLogin = false;
    //用户回调
    private UserCallback loginCallback;
    // 登录成功后的用户信息
    private LoginParam userInfo;
    /**
     * Parent for the dialogs and the float view; replaced on every login call.
     */
    private Activity activity;

    //是否已实名认证
    private boolean isRealName = false;

    private LoginImpl() {

    }

    public boolean isLogin() {
        return (instance != null) && hasLogin;
    }

    public void setLoginStatus(boolean isLogin) {
        hasLogin = isLogin;
    }

    /**
     * A manual true from setRealName wins; otherwise the server's identify_status of 1 decides,
     * and the answer is false when no login data exists.
     */
    public boolean isRealName() {
        //手动设置过 true
        if (isRealName) {
            return true;
        }

        //服务器判断
        return userInfo != null && userInfo.getIdentify_status() == 1;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
        LogUtil.i("set real-name status: " + realName);
    }


    public static LoginImpl getInstance() {
        if (instance == null) {
            synchronized (LoginImpl.class) {
                if (instance == null) {
                    instance = new LoginImpl();
                }
            }
        }
        return instance;
    }


    /**
     * The callback and activity are replaced before the isLoading check, so a repeated call while
     * loading is ignored but its callback receives the eventual result.
     */
    public void login(Activity context, UserCallback loginCallback) {
        this.loginCallback = loginCallback;
        this.activity = context;

        if (isLoading) {
            LogUtil.i("is loading return");
            return;
        }
        isLoading = true;

        startLogin(context);
    }

    private void startLogin(Activity context) {
        LogUtil.i("start login");

        Intent intent = new Intent(context, WanLoginActivity.class);
        context.startActivity(intent);
    }


    public void logout() {
        logoutSuccess();
    }

    /**
     * 设置个人中心接口token
     */
    public void setUserInfoToken(String token) {
        SpUtil.put("user_info_token", token);
    }

    /**
     * 取得个人中心接口token
     */
    public String getUserInfoToken() {
        return (String) SpUtil.get("user_info_token", "");
    }


    /**
     * 用户token
     */
    public String getUserToken() {
        return (String) SpUtil.get("token", "");
    }

    private void setUserToken(String token) {
        SpUtil.put("token", token);
    }


    /**
     * 玩家使用登录类型，默认-1
     */
    public int getLoginType() {
        // The stored value is cast to Integer, so this key must only ever hold an int; -1 is
        // returned when it was never set.
        return (Integer) SpUtil.get("loginType", -1);
    }

    private void setLoginType(int loginType) {
        SpUtil.put("loginType", loginType);
    }


    /**
     * -1 means no parsed login data, e.g. before loginSuccess or after cleanCache.
     */
    public int getUid() {
        return userInfo == null ? -1 : userInfo.getUserid();
    }


    /**
     * 登录失效
     */
    public void setTokenInvalid() {
        ToastUtil.showLong("登录失效，请重新登录");
        // Clears the auto-login token before logout, which clears it again along with the
        // user-info token.
        setUserToken(null);
        logout();
    }


    public void loginSuccess(String response) {
        // The login screen is closed first, so it is closed even when parsing fails.
        closeLoginActivity();

        userInfo = JsonUtils.jsonToClass(response, LoginParam.class);

        if (userInfo == null) {
            loginFailed("登录数据错误");
            return;
        }

        //手机绑定
        askPhoneBind();
    }

    /**
     * 弹窗提示绑定手机号
     */
    private void askPhoneBind() {

        // Only paying users without a phone get the prompt; both dialog buttons continue to the
        // real-name step, so binding never blocks login.
        if (TextUtils.isEmpty(userInfo.getPhone()) &&
                userInfo.getIs_pay_user() == 1) {

            PhoneBindingDialog.getInstance(activity, new DialogClickCallBack() {
                @Override
                public void onOk() {
                    askRealName();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    askRealName();
                }
            });
        } else {
            askRealName();
        }
    }


    /**
     * 弹窗提示实名认证
     * <p/>
     * 未实名时，查看 identify_ask。
     */
    private void askRealName() {

        // Overwrites any value set through setRealName with the server status. identify_ask 2
        // shows a closable dialog and 3 a mandatory one; e.g. status 0 with ask 3 makes cancelling
        // fail the login, while status 1 skips the dialog whatever ask is.
        isRealName = userInfo.getIdentify_status() == 1;
        int identify_ask = userInfo.getIdentify_ask();
        boolean mustRealName = identify_ask == 3;
        boolean isShowRealNameDialog = identify_ask == 2 || mustRealName;//可以关闭 or 不可关闭

        if (!isRealName && isShowRealNameDialog) {

            String tips = userInfo.getIdentify_msg();
            RealNameRegistrationDialog.getInstance(activity, tips,
                    "login",
                    new DialogClickCallBack() {
                        @Override
                        public void onOk() {
                            setRealName(true);
                            setLoginSuccess();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            super.onCancel(dialog);

                            if (mustRealName) {
                                loginFailed("实名认证失败，无法登录游戏！");
                                ToastUtil.showShort("实名认证失败，无法登录游戏！");
                            } else {
                                setLoginSuccess();
                            }
                        }
                    });
        } else {
            setLoginSuccess();
        }
    }

    private void setLoginSuccess() {

        // The flags are set first, so the callback already sees isLogin true; userInfo is non-null
        // here because loginSuccess returns early on a parse failure.
        hasLogin = true;
        isLoading = false;

        FloatManager.createLogoFloatView(activity);

        //自动登录 token
        String token = userInfo.getRemember_token();

        setUserToken(token);

        //设置个人中心接口token
        setUserInfoToken(userInfo.getToken());

        //设置用户登录的类型
        setLoginType(userInfo.getLogin_type());

        //缓存用户头像
        String avatar = userInfo.getAvatar();
        CommonUtils.downloadUserAvatar(avatar);

        // is_new_user 1 is counted as a registration; any other value is counted as a login.
        if (userInfo.getIs_new_user() == 1) {
            EventCountUtil.register(userInfo);
        } else {
            EventCountUtil.login(userInfo);
        }

        //设置user info
        User user = new User();
        user.setSign(userInfo.getSign());
        user.setTstamp(userInfo.getTstamp());
        user.setUid(userInfo.getUserid());

        loginCallback.onLoginSuccess(user);
    }


    public void loginFailed(String msg) {
        isLoading = false;
        hasLogin = false;

        closeLoginActivity();

        // loginCallback stays null until the first login call, so a failure before then reports
        // nothing.
        if (loginCallback != null) {
            loginCallback.onLoginError(msg);
        }
    }

    /**
     * 退出账号 - 成功
     */
    private void logoutSuccess() {
        //取消各种登录浮窗
        EventCountUtil.logout();

        FloatManager.removeLogoFloatView();
        closeLoginActivity();

        setUserToken(null);
        setUserInfoToken(null);

        isLoading = false;
        hasLogin = false;

        // As in loginFailed, logging out before any login call reaches no callback.
        if (loginCallback != null) {
            LogUtil.i("退出登录回调");
            loginCallback.onLogout();
        }
    }

    private void closeLoginActivity() {
        if (WanLoginActivity.loginHandler != null) {
            WanLoginActivity.loginHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Drops only the static reference; the next getInstance builds a fresh object with every flag
     * cleared and no userInfo, while the SpUtil tokens remain.
     */
    public void cleanCache() {
        instance = null;
    }
}
