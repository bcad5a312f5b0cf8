/*
 * Exercises the static entry points HMLMainActivity offers Unity, checking each result through the
 * message it sends to SDKGameObject, captured in UnityPlayer.messages. last extracts the argument
 * of the newest message to a method, and await polls until that argument starts with a prefix.
 * start builds the activity and waits for a successful init; login must follow it and reuses one
 * player01 user per test through the uid field. Other checks read the fake server's roles, orders
 * and users, Robolectric shadows of dialogs, processes, broadcasts and logs, and ChannelInterface
 * statics by reflection.
 */
package com.sdk.hml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.rallabex.sdk.base.config.Constants;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.DesTool;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.web.WebHelper;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.activity.WanLoginActivity;
import com.rallabex.sdk.ui.activity.WanPayActivity;
import com.rallabex.sdk.ui.activity.WanWebActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import prj.chameleon.api.IScreenCaptureCallback;
import prj.chameleon.channelapi.ChannelInterface;

import testsupport.SdkTest;

/** The Unity-facing jobs of HMLMainActivity, through the channel framework, SqSdk and the SDK. */
public class HMLMainActivityTest extends SdkTest {

    /**
     * Activity built by start or by the test; its finishing state shows whether exit and restart
     * took effect.
     */
    private HMLMainActivity game;
    /**
     * Zero until the first login in a test creates player01, so a second login reuses that user.
     */
    private int uid;

    /** The last message to that method. */
    private static String last(String method) {
        // Keeps the last match, so the newest message wins; null when the method never got one.
        String found = null;
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                if (m.startsWith("SDKGameObject." + method + "(")) {
                    // 15 is the length of "SDKGameObject." plus "(", so for
                    // "SDKGameObject.OnLogin(failed)" the substring runs from 22 to just before
                    // the closing bracket and gives "failed".
                    found = m.substring(15 + method.length(), m.length() - 1);
                }
            }
        }
        return found;
    }

    /** Waits for a message to that method starting with prefix. */
    private static void await(final String method, final String prefix) throws Exception {
        waitUntil(method, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a missing message into "null", so the wait keeps polling
                // instead of throwing.
                return String.valueOf(last(method)).startsWith(prefix);
            }
        });
    }

    private void start() throws Exception {
        game = Robolectric.buildActivity(HMLMainActivity.class).setup().get();
        await("OnInitSdk", "true");
    }

    /** Logs player01 in on the SDK's account screen: OnLogin with the params. */
    private void login() throws Exception {
        if (uid == 0) {
            uid = server.addUser("player01", null, "secret88");
            // Marked identified, the state a confirmed real-name check leaves on the server.
            server.user(uid).put("identify_status", 1);
        }
        clearThrottle();
        HMLMainActivity.login();
        WanLoginActivity screen = launched(WanLoginActivity.class);
        // Idles so the account fragment is attached before its rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        for (String[] row : new String[][]{{ResourceId.LY_ACCOUNT_VIEW, "player01"}, {ResourceId.LY_PASSWORD_VIEW, "secret88"}}) {
            ((EditText) screen.findViewById(id(row[0])).findViewById(id(ResourceId.EDIT_COMMON))).setText(row[1]);
        }
        screen.findViewById(id(ResourceId.BTN_RED_BIG)).performClick();
        // Done when OnLogin carries the login params, which begin with uid=.
        await("OnLogin", "uid=");
    }

    private static int id(String name) {
        return ResourceUtil.getResId(name);
    }

    private static int logged(String tag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Counts only messages starting with msg, so "onResume" does not match "**********
            // onResume".
            n += item.msg.startsWith(msg) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startInitsOnceAndReportsFailure() throws Exception {
        String key = Constants.SDK_CHANNEL_KEY;
        // A wrong key makes the server see bad signs and init report false; the finally block
        // restores the key so later tests sign correctly.
        Constants.SDK_CHANNEL_KEY = "wrong-key";
        try {
            game = Robolectric.buildActivity(HMLMainActivity.class).setup().get();
            await("OnInitSdk", "false");
        } finally {
            Constants.SDK_CHANNEL_KEY = key;
        }
        assertTrue(server.badSigns > 0);
        clearThrottle();
        HMLMainActivity.initSDK();
        await("OnInitSdk", "true");
        UnityPlayer.messages.clear();
        // Once inited, another call still answers true.
        HMLMainActivity.initSDK();
        assertEquals("true", last("OnInitSdk"));
    }

    @Test
    public void loginThroughTheSdkScreen() throws Exception {
        HMLMainActivity.login();
        // Login before init answers "init".
        assertEquals("init", last("OnLogin"));
        start();
        login();
        String params = last("OnLogin");
        // Pulls the session_id value out of the params; the rest is compared as an unordered set,
        // so field order does not matter.
        String session = params.replaceAll(".*session_id=([^&]*).*", "$1");
        assertEquals(new TreeSet<>(Arrays.asList(("uid=" + uid + "&user_name=name&session_id=" + session
                + "&channel_id=shouqu&game_channel_id=1001&game_id=10021&others=").split("&"))),
                new TreeSet<>(Arrays.asList(params.split("&"))));
        // The session decodes as URL-safe Base64 to two parts joined by "#", the second being the
        // md5 of uid, the first part and the channel key.
        String[] parts = new String(Base64.decode(session, Base64.URL_SAFE)).split("#");
        assertEquals(DesTool.md5(uid + parts[0] + Constants.SDK_CHANNEL_KEY), parts[1]);
        assertEquals(session, HMLMainActivity.getToken());
        HMLMainActivity.getPlayerInfo();
        assertEquals(String.valueOf(uid), new JSONObject(last("OnPlayerInfo")).getString("uid"));
        // loginRsp hands the session to the channel SDK, which logs it exactly once.
        HMLMainActivity.loginRsp(session);
        assertEquals(1, logged("ChannelSDK", "SingleSDK onLoginRsp"));

        // leaving the login screen fails the login
        HMLMainActivity.login();
        // Finishing the login screen reports "failed" to the game.
        launched(WanLoginActivity.class).finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", last("OnLogin"));
    }

    @Test
    public void uploadsRolesOfTypesOneToThree() throws Exception {
        start();
        login();
        String[] types = {"createRole", "enterServer", "levelUp"};
        for (int i = 0; i < 3; i++) {
            clearThrottle();
            // Types 1 to 3 are sent as createRole, enterServer and levelUp; the level 12 arrives
            // as the string "12" and party_name as "unknown".
            HMLMainActivity.uploadUserData(i + 1, "7", "七区", "r42", "阿飞", 12, 3, 88, "", 1700000000L, 0);
            final int n = i + 1;
            waitUntil("role " + n, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return server.roles.size() == n;
                }
            });
            Map<String, Object> role = server.roles.get(i);
            assertEquals(types[i], role.get("type"));
            assertEquals("unknown", role.get("party_name"));
            assertEquals("12", role.get("role_level"));
        }
        clearThrottle();
        // Type 4 is not sent, so after settle the server still holds three roles.
        HMLMainActivity.uploadUserData(4, "7", "七区", "r42", "阿飞", 13, 3, 88, "", 1700000000L, 0);
        settle();
        assertEquals(3, server.roles.size());
    }

    private WanWebActivity payPage() throws Exception {
        // The server records 6 as the amount and "cp-1" as the cp order id.
        HMLMainActivity.buy("cp-1", "r42", "阿飞", "7", "60钻石", "p1", "desc", 60, 6, "cb");
        final WanPayActivity pay = launched(WanPayActivity.class);
        final GridView ways = pay.findViewById(id(ResourceId.GV_PAY_WAY));
        // The grid gets its adapter only after the pay ways load, so the test waits before
        // clicking the first one.
        waitUntil("pay ways", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ways.getAdapter() != null;
            }
        });
        ways.performItemClick(null, 0, 0);
        // Choosing a way places the order and closes the pay screen; the web pay page is launched
        // in its place.
        waitUntil("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        return launched(WanWebActivity.class);
    }

    private static void payResult(WanWebActivity web, int code) {
        WebView view = web.findViewById(id(ResourceId.WEB_CONTENT));
        ((WanWebActivity.JsBridge) shadowOf(view).getJavascriptInterface(WebHelper.JsName)).payResult(code, "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyOnThePayScreen() throws Exception {
        start();
        login();
        // Code 1 is reported as success and 0 as failed.
        payResult(payPage(), 1);
        assertEquals("success", last("OnBuy"));
        Map<String, Object> order = server.orders.get(0);
        assertEquals("cp-1", order.get("cp_order_id"));
        assertEquals("6", String.valueOf(order.get("amount")));

        SpUtil.put("wan_pay", null);
        clearThrottle();
        payResult(payPage(), 0);
        assertEquals("failed", last("OnBuy"));
    }

    @Test
    public void logoutByGameAndBySdk() throws Exception {
        HMLMainActivity.logout();
        // Logout without a login answers failed.
        assertEquals("failed", last("OnLogout"));
        start();
        login();
        HMLMainActivity.logout();
        assertEquals("succeed", last("OnLogout"));
        assertEquals("", HMLMainActivity.getToken());

        // a bad token makes the SDK log out by itself, and the game's listener hears it
        UnityPlayer.messages.clear();
        login();
        server.expireTokens();
        // With expired tokens, uploading role data brings the bad-token answer that ends the
        // login.
        HMLMainActivity.uploadUserData(1, "7", "七区", "r42", "阿飞", 12, 3, 88, "", 1700000000L, 0);
        waitUntil("sdk logout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Advances the main looper 200 ms on each poll so delayed work runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return "succeed".equals(last("OnLogout"));
            }
        });
        assertFalse(LoginImpl.getInstance().isLogin());
        assertEquals("", HMLMainActivity.getToken());
        assertEquals(1, logged("ChannelSDK", "Shouqu onAccountLogout"));
    }

    @Test
    public void exitThroughTheSdkDialog() throws Exception {
        start();
        HMLMainActivity.exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel sends no OnExit message and keeps the game running.
        dialog.findViewById(id(ResourceId.TV_TIPS_CANCEL)).performClick();
        assertEquals(null, last("OnExit"));
        assertFalse(game.isFinishing());

        // Back press shows the same exit dialog as exit.
        game.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id(ResourceId.TV_TIPS_OK)).performClick();
        assertEquals("true", last("OnExit"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void gettersUserCentreAndRestart() throws Exception {
        start();
        HMLMainActivity.getPlayerInfo();
        // Before login the player info is an empty JSON object, and the channel has no user
        // centre, so opening it answers "no exist".
        assertEquals("{}", last("OnPlayerInfo"));
        assertFalse(HMLMainActivity.hasUserCenter());
        assertEquals("", HMLMainActivity.GetUserCenterName());
        HMLMainActivity.openUserCenter();
        assertEquals("no exist", last("OnOpenUserCenter"));
        assertEquals("shouqu", HMLMainActivity.getChannelID());
        assertEquals("1001", HMLMainActivity.getGameChannelId());
        assertEquals("", HMLMainActivity.getToken());
        String dir = HMLMainActivity.getSDPath();
        assertEquals(game.getExternalFilesDir(null).getPath(), dir);
        assertTrue(HMLMainActivity.fileIsExists(dir));
        assertFalse(HMLMainActivity.fileIsExists(dir + "/none"));
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", HMLMainActivity.GetIMEICode());
        // Without READ_PHONE_STATE the IMEI getter returns an empty string instead of the device
        // id.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", HMLMainActivity.GetIMEICode());

        HMLMainActivity.restartApplication();
        // The game finishes at once, but the process kill comes later, so it is polled for.
        assertTrue(game.isFinishing());
        waitUntil("kill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowProcess.wasKilled(Process.myPid());
            }
        });
        // Clears the recorded kill so it does not carry into later checks.
        ShadowProcess.clearKilledProcesses();
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HMLMainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void screenshots() throws Exception {
        start();
        ((IScreenCaptureCallback) ReflectionHelpers.getStaticField(ChannelInterface.class, "screenCapturer")).captureImage();
        assertEquals("capturer.png", last("OnCapturer"));

        File file = new File(HMLMainActivity.getSDPath(), "capturer.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40 by 30 PNG under the capture's file name.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HMLMainActivity.updateScreenImage("missing.png");
        // A missing file leaves screenImage null.
        assertEquals(null, ReflectionHelpers.getStaticField(ChannelInterface.class, "screenImage"));
        HMLMainActivity.updateScreenImage("capturer.png");
        assertNotNull(ReflectionHelpers.getStaticField(ChannelInterface.class, "screenImage"));
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF 0xD8 is the JPEG start marker, so after the update the file holds JPEG data
            // rather than the PNG written above.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        HMLMainActivity.setScreenImage("capturer.png", game);
        // setScreenImage asks the media scanner to scan the file and tells Unity through
        // UpdateCapturer.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
        assertEquals("capturer.png", last("UpdateCapturer"));
    }

    @Test
    public void lifecycleResultsAndFocus() throws Exception {
        ActivityController<HMLMainActivity> controller = Robolectric.buildActivity(HMLMainActivity.class).setup();
        game = controller.get();
        // One extra pause, stop, restart, start and resume cycle plus a new intent, so every hook
        // runs at least once and onResume twice.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        // The PhotoManager log line carries request 7 and RESULT_OK, which is -1.
        game.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals(1, logged("PhotoManager", "DealWithPhotoResult 7 -1"));

        ShadowSystemProperties.override("qemu.hw.mainkeys", "0"); // a device with a navigation bar
        View decor = game.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // Losing focus leaves the system UI flags alone; regaining it sets flags that include
        // hide-navigation.
        game.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        game.onWindowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        controller.destroy();
        for (String hook : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy"}) {
            // Every lifecycle hook logs a line of ten asterisks and its name under WanSdk.
            assertTrue(hook, logged("WanSdk", "********** " + hook) > 0);
        }
        // SdkManager hands pause and resume to EventCountUtil
        assertEquals(2, logged("WanSdk", "onResume"));
        assertEquals(1, logged("WanSdk", "onPause"));
    }
}
