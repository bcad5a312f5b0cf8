/*
 * Reports a payment's outcome: success, or failure with a message.
 */
package com.rallabex.sdk.base.callback;

public interface PayCallback {
    void onSuccess();

    void onError(String msg);
}
