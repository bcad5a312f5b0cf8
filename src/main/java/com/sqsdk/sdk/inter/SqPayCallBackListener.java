/*
 * SqSdk.pay calls onSuccess with the order id it sent, and onFail with the error.
 */
package com.sqsdk.sdk.inter;

public interface SqPayCallBackListener {
    void onSuccess(String response);

    void onFail(String error);
}
