/*
 * Carries the account data for one logged-in user: identity and contact fields, a token with a
 * timestamp and sign, real-name verification state, and flags for paying and new users. Every
 * field is public with a matching plain getter and setter, and no method checks or derives a
 * value.
 */
package com.rallabex.sdk.base.bean;

public class LoginParam {
    public int userid;   //用户id

    public String phone;  //用户手机号

    public String qq;  //用户qq号

    public int is_pay_user; //是否付费用户

    public String token; //登录后校验字符

    /**
     * A long, unlike the int fields; it reads 0 until set.
     */
    public long tstamp; //时间戳

    /**
     * Stored exactly as given; nothing in this class checks it against token or tstamp.
     */
    public String sign;

    /**
     * identify_ask and identify_status are separate ints, and neither is derived from the other
     * here.
     */
    public int identify_ask;  //实名认证状态

    public String identify_msg; //处理实名认证提示语

    /**
     * Only 0 and 1 are described, but any int the setter receives is stored.
     */
    public int identify_status;  //实名认证状态  0：未实名  1：已实名

    public String remember_token;

    public int is_new_user; // 是否新用户
    /**
     * No values are defined for login_type in this class; it reads 0 until set.
     */
    public int login_type;
    public String avatar;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getIs_pay_user() {
        return is_pay_user;
    }

    public void setIs_pay_user(int is_pay_user) {
        this.is_pay_user = is_pay_user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTstamp() {
        return tstamp;
    }

    public void setTstamp(long tstamp) {
        this.tstamp = tstamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIdentify_ask() {
        return identify_ask;
    }

    public void setIdentify_ask(int identify_ask) {
        this.identify_ask = identify_ask;
    }

    public String getIdentify_msg() {
        return identify_msg;
    }

    public void setIdentify_msg(String identify_msg) {
        this.identify_msg = identify_msg;
    }

    public int getIdentify_status() {
        return identify_status;
    }

    public void setIdentify_status(int identify_status) {
        this.identify_status = identify_status;
    }

    public String getRemember_token() {
        return remember_token;
    }

    public void setRemember_token(String remember_token) {
        this.remember_token = remember_token;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
