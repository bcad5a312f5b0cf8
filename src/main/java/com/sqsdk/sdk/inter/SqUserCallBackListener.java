/*
 * SqSdk.setUserListener calls these with null for every Object argument.
 */
package com.sqsdk.sdk.inter;

import com.sqsdk.sdk.bean.SqUser;

public interface SqUserCallBackListener {
    void onLoginSuccess(SqUser user, Object result);

    void onLoginFailed(String result, Object result2);

    void onLogout(Object result);
}
