/*
 * Implemented by the game side; ExitImpl calls it after dismissing the exit dialog.
 */
package com.rallabex.sdk.base.callback;

/**
 * Called once the player confirmed the exit dialog.
 */
public interface ExitCallback {
    void onExit();
}
