/*
 * Reports login success with its User, login failure with a message, and logout.
 */
package com.rallabex.sdk.base.callback;

import com.rallabex.sdk.base.bean.User;

public interface UserCallback {
    void onLoginSuccess(User user);

    void onLoginError(String msg);

    void onLogout();
}
