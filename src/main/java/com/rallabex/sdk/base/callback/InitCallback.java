/*
 * Reports whether SDK initialisation succeeded, or why it failed.
 */
package com.rallabex.sdk.base.callback;

public interface InitCallback {
    void onSuccess();

    void onError(String msg);
}
