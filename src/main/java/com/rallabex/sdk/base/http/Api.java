/*
 * Endpoint URLs for the SDK's HTTP API, each built from Constants.API_BASE plus a path. Every one
 * ends in "?sign=" so that WanRequest.post, when asked to sign, can append the signature computed
 * over the JSON body directly after it; a request sent without signing leaves that parameter
 * empty. The strings are also what WanRequest uses, before signing, as the key for its per-URL
 * request throttle, so each endpoint here has its own throttle window.
 */
package com.rallabex.sdk.base.http;

import com.rallabex.sdk.base.config.Constants;

public class Api {
    public static final String BASE_URL = Constants.API_BASE;
    public static final String URL_SDK_INIT = BASE_URL + "/game/init?sign=";
    public static final String URL_SDK_HISTORY_ACCOUNT = BASE_URL + "/user/deviceuser?sign=";
    public static final String URL_SDK_FASTER_REGISTER = BASE_URL + "/user/quickreg?sign=";
    public static final String URL_SDK_REGISTER = BASE_URL + "/user/register?sign=";
    public static final String URL_SDK_GET_PHONE_CODE = BASE_URL + "/phone/getcode?sign=";
    public static final String URL_SDK_LOGIN_BY_PHONE_CODE = BASE_URL + "/phone/codelogin?sign=";
    public static final String URL_SDK_LOGIN_BY_PHONE_AND_PASSWORD = BASE_URL + "/phone/pwdlogin?sign=";
    public static final String URL_SDK_LOGIN_BY_AUTO = BASE_URL + "/phone/autologin?sign=";
    public static final String URL_SDK_LOGIN_BY_ACCOUNT = BASE_URL + "/user/login?sign=";
    public static final String URL_SDK_GET_CHECKCODE_BEFORE_LOGIN = BASE_URL + "/user/smsnologin?sign=";
    public static final String URL_SDK_GET_BACK_PASSWORD = BASE_URL + "/user/resetpassnologin?sign=";
    public static final String URL_SDK_USER_INFO_UPLOAD = BASE_URL + "/user/creategamerole?sign=";

    public static final String URL_SDK_REAL_NAME_CONFIRM = BASE_URL + "/user/setidcard?sign=";
    public static final String URL_SDK_PAY_CHECK_CER = BASE_URL + "/pay/fcm/identify?sign=";
    public static final String URL_SDK_PAY_CHECK_MONEY_LIMIT = BASE_URL + "/pay/fcm/money?sign=";
    public static final String URL_SDK_GET_PAY_LIST = BASE_URL + "/pay/paylist?sign=";
    public static final String URL_SDK_GET_ORDER = BASE_URL + "/pay/payinit?sign=";

    public static final String URL_SDK_GET_CODE = BASE_URL + "/user/sms?sign=";
    public static final String URL_SDK_PHONE_BIND = BASE_URL + "/user/setphone?sign=";
}
