/*
 * The start and end hooks are no-ops, so a subclass only has to implement success and error, as
 * RoleImpl does.
 */
package com.rallabex.sdk.base.callback;

/**
 * Result of a WanRequest, delivered on the main thread: start, then success or error, then end.
 */
public abstract class HttpCallback {

    public void onHttpStart() {
    }

    public abstract void onHttpSuccess(String data);

    public abstract void onHttpError(String msg);

    public void onHttpEnd() {
    }
}
