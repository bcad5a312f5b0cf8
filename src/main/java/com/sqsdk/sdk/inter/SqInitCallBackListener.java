/*
 * SqSdk.initSDK calls one of these from the base InitCallback, passing its error message.
 */
package com.sqsdk.sdk.inter;

public interface SqInitCallBackListener {
    void onInitSuccess();

    void onInitFail(String mes);
}
