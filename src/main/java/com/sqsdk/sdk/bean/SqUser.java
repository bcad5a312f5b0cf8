/*
 * Immutable: the three values are set once in the constructor. SqSdk builds it from the base User,
 * turning the numeric uid into text.
 */
package com.sqsdk.sdk.bean;

/**
 * A logged-in user as the channel hands it out: the uid as text and the server's signed timestamp.
 */
public class SqUser {
    private final String uid;
    private final long tstamp;
    private final String sign;

    public SqUser(String uid, long tstamp, String sign) {
        this.uid = uid;
        this.tstamp = tstamp;
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public long getTstamp() {
        return tstamp;
    }

    public String getSign() {
        return sign;
    }
}
