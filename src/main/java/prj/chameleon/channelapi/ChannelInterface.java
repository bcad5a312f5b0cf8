/*
 * Static entry point for the game. Each call goes to one adapter, created on first use as
 * ShouquChannelAPI, while the framework tracks the logged-in player itself. Login wraps the game's
 * callbacks so that the response and session are stored on success. They are cleared when the game
 * logs out (code 22) or when the channel logs the account out, so getPlayerInfo and getToken
 * answer without asking the adapter. Lifecycle calls from onCreate to onNewIntent reach the
 * adapter; the rest only log.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.SdkInfo;

import org.json.JSONObject;

import prj.chameleon.api.IScreenCaptureCallback;
import prj.chameleon.channelapi.cbinding.AccountActionListener;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.shouqu.ShouquChannelAPI;

/**
 * The game's entry to the channel framework: forwards each call to the one channel adapter and
 * keeps the framework's own state (the logged-in player, the screen capturer and its image).
 */
public class ChannelInterface {

    /**
     * Created by sdk() on first use. Every call goes through sdk(), never through the field
     * directly.
     */
    private static SingleSDK sdk;
    private static IScreenCaptureCallback screenCapturer;
    private static Bitmap screenImage;
    /** The last login response and its session, null when nobody is logged in. */
    private static JSONObject playerInfo;
    private static String token;

    private static SingleSDK sdk() {
        // The channel id is set after construction, so the adapter cannot read it in its
        // constructor.
        if (sdk == null) {
            sdk = new ShouquChannelAPI();
            sdk.mChannelId = getChannelID();
        }
        return sdk;
    }

    private static void clearPlayer() {
        playerInfo = null;
        token = null;
    }

    public static void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
        sdk().init(activity, isDebug, cb);
    }

    public static void login(Activity activity, final IDispatcherCb cb, final AccountActionListener listener) {
        // The adapter gets wrapped callbacks. The game's cb always receives the adapter's code and
        // data unchanged, after the player state has been updated.
        sdk().login(activity, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                // On code 0 the data must be non-null. A missing session_id key stores "".
                if (retCode == 0) {
                    playerInfo = data;
                    token = data.optString("session_id");
                }
                cb.onFinished(retCode, data);
            }
        }, new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                // The state is cleared before the game hears of the logout, so the game's listener
                // already sees getToken return "".
                clearPlayer();
                listener.onAccountLogout();
            }
        });
    }

    public static void onLoginRsp(String sessionID) {
        sdk().onLoginRsp(sessionID);
    }

    /** Success is code 22. */
    public static void logout(Activity activity, final IDispatcherCb cb) {
        sdk().logout(activity, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                // Any other code leaves the player stored, but is still passed on to the game.
                if (retCode == 22) {
                    clearPlayer();
                }
                cb.onFinished(retCode, data);
            }
        });
    }

    public static void buy(Activity activity, PayParam param, IDispatcherCb cb) {
        sdk().buy(activity, param, cb);
    }

    public static void uploadUserData(Activity activity, UserUploadParam param) {
        sdk().uploadUserData(activity, param);
    }

    public static void exit(Activity activity, IDispatcherCb cb) {
        sdk().exit(activity, cb);
    }

    /** The login response of the player logged in, {} when there is none. */
    public static void getPlayerInfo(Activity activity, IDispatcherCb cb) {
        // Always reports code 0, even when nobody is logged in.
        cb.onFinished(0, playerInfo == null ? new JSONObject() : playerInfo);
    }

    /** This channel has no user centre: "". */
    public static String hasUserCenter() {
        return "";
    }

    public static void openUserCenter(Activity activity, IDispatcherCb cb) {
        Log.d("no user center for " + getChannelID());
        // Answers with code 1 and null data, so the game's callback must accept null data.
        cb.onFinished(1, null);
    }

    public static void setScreenCapturer(IScreenCaptureCallback capturer) {
        screenCapturer = capturer;
    }

    /** The screenshot the game prepared for the channel. */
    public static void setScreenImageBack(Bitmap bitmap) {
        // bitmap must be non-null, because its size is logged before it is stored.
        Log.d("screen image " + bitmap.getWidth() + "x" + bitmap.getHeight());
        screenImage = bitmap;
    }

    public static String getChannelID() {
        return SdkInfo.getInstance().getChannelId();
    }

    public static String getGameChannelId() {
        return SdkInfo.getInstance().getGameChannelId();
    }

    /** The session of the player logged in, "" when there is none. */
    public static String getToken() {
        // Maps the cleared state to "", so callers never get null.
        return token == null ? "" : token;
    }

    public static void onCreate(Activity activity) {
        sdk().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        sdk().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        sdk().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        sdk().onResume(activity);
    }

    public static void onPause(Activity activity) {
        sdk().onPause(activity);
    }

    public static void onStop(Activity activity) {
        sdk().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        sdk().onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdk().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        sdk().onNewIntent(activity, intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // This method and the three after it only log; the adapter is not told.
        Log.d("onConfigurationChanged " + newConfig.orientation);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d("onSaveInstanceState");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("onRequestPermissionsResult " + requestCode);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d("onWindowFocusChanged " + hasFocus);
    }
}
