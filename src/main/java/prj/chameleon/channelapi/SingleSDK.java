/*
 * Base class for channel adapters; ChannelInterface holds one and calls it for every framework
 * call. init, logout and exit are left abstract. The other calls have defaults that only log, and
 * login also keeps the account listener. mChannelId is filled in by ChannelInterface after
 * construction.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;

/**
 * Base of a channel adapter: the framework's state for the channel and default bodies, which
 * only log, for the calls an adapter passes on to super or does not override.
 */
public abstract class SingleSDK {

    /**
     * Set only by the base login, so an adapter that overrides login must call super.login, or
     * store the listener itself, to have it.
     */
    protected IAccountActionListener accountActionListener;
    protected UserInfo userInfo;
    /**
     * Null inside the constructor; ChannelInterface sets it right after creating the adapter.
     */
    protected String mChannelId;

    /**
     * ChannelInterface passes the game's cb straight through, so the adapter's report is the
     * game's only answer.
     */
    public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener listener) {
        Log.d("SingleSDK login");
        accountActionListener = listener;
    }

    public void onLoginRsp(String sessionID) {
        Log.d("SingleSDK onLoginRsp");
    }

    /**
     * ChannelInterface's wrapper around cb clears the stored player only on code 22.
     */
    public abstract void logout(Activity activity, IDispatcherCb cb);

    public void buy(Activity activity, PayParam param, IDispatcherCb cb) {
        // The default reads the order id, so param must be non-null even though nothing is bought.
        Log.d("SingleSDK buy " + param.getOrderId());
    }

    public void uploadUserData(Activity activity, UserUploadParam param) {
        Log.d("SingleSDK uploadUserData " + param.getActionType());
    }

    public abstract void exit(Activity activity, IDispatcherCb cb);

    public void onCreate(Activity activity) {
        Log.d("SingleSDK onCreate");
    }

    public void onStart(Activity activity) {
        Log.d("SingleSDK onStart");
    }

    public void onRestart(Activity activity) {
        Log.d("SingleSDK onRestart");
    }

    public void onResume(Activity activity) {
        Log.d("SingleSDK onResume");
    }

    public void onPause(Activity activity) {
        Log.d("SingleSDK onPause");
    }

    public void onStop(Activity activity) {
        Log.d("SingleSDK onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d("SingleSDK onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("SingleSDK onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d("SingleSDK onNewIntent");
    }
}
