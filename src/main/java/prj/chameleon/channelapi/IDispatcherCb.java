/*
 * Codes used here: 0 for login success, 22 for logout success, 1 for no user centre.
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

/**
 * Result of a framework call: a code (0 success) and its data, which may be null.
 */
public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
