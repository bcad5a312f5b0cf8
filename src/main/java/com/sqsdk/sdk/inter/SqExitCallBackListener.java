/*
 * SqSdk.exit maps the base ExitCallback's onExit to onChannelExit.
 */
package com.sqsdk.sdk.inter;

/**
 * onChannelExit: the SDK's own exit screen was confirmed. onGameExit: the game must ask itself.
 */
public interface SqExitCallBackListener {
    void onGameExit();

    void onChannelExit();
}
