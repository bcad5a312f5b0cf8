/*
 * Plain bean for the login result passed to UserCallback.onLoginSuccess: the uid, the server
 * timestamp and its sign, each set and read through its own accessor. A fresh object has uid 0,
 * timestamp 0 and a null sign.
 */
package com.rallabex.sdk.base.bean;

/**
 * What the game gets after a login: the user id and the server's signed timestamp.
 */
public class User {
    private int uid;
    private long tstamp;
    private String sign;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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
}
