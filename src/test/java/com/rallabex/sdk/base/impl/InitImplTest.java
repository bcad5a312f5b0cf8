/*
 * Tests InitImpl.init against the test server: a success that stores history accounts and init
 * params; refusals for a bad config, a bad signature, an unreachable server and null data; a
 * permission request through WanInitActivity; and the update dialog. Each init() call clears the
 * request throttle and appends the callback outcome to results. answer(n) therefore reads the nth
 * init outcome when a test calls init several times, and the list only grows, in arrival order.
 */
package com.rallabex.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.config.Constants;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.AppUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.activity.WanInitActivity;
import com.rallabex.sdk.ui.dialog.UpdateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.SdkTest;

public class InitImplTest extends SdkTest {

    /**
     * Holds init outcomes in arrival order: "success" or the message given to onError.
     */
    private final List<String> results = new ArrayList<>();
    private Activity host;

    @Before
    public void host() {
        // A new, fully set up activity for each test hosts init and owns its dialogs.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() {
        // Without this, a second init within three seconds to the same path could be dropped, and
        // answer(n) would wait for a result that never comes.
        clearThrottle();
        // An empty parameter map; the callback only records, so the tests assert on results.
        InitImpl.getInstance().init(host, new HashMap<String, Object>(), new InitCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(String msg) {
                results.add(msg);
            }
        });
    }

    private String answer(final int n) throws Exception {
        waitUntil("init answer " + n, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() >= n;
            }
        });
        return results.get(n - 1);
    }

    @Test
    public void initStoresDeviceHistoryAndInitParam() throws Exception {
        // A one-element array lets the anonymous callback store the value; null means no answer
        // yet, and on error it holds the message, which the later list assert would reject.
        final String[] account = new String[1];
        WanRequestHelper.quickRegister(host, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                account[0] = JsonUtils.getStringValue(data, "account");
            }

            @Override
            public void onHttpError(String msg) {
                account[0] = msg;
            }
        });
        waitUntil("quick register", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account[0] != null;
            }
        });
        // Init runs after registration, so the server has this device's account to return as
        // history.
        init();
        assertEquals("success", answer(1));
        assertTrue(InitImpl.getInstance().isInit());
        // History is stored apart from the success callback, so the test waits for the list
        // instead of reading it at once.
        waitUntil("history stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HistoryAccountImpl.getInstance().getAccountList() != null;
            }
        });
        // The stored history is exactly the one account just registered.
        assertEquals(Arrays.asList(account[0]), HistoryAccountImpl.getInstance().getAccountList());
        assertEquals(server.initData.get("h5_center_url"), InitImpl.getInstance().getInitParam().getH5_center_url());
        // show_win comes from the server's init data and must be parsed into the init param as 1.
        assertEquals(1, InitImpl.getInstance().getInitParam().getShow_win());
    }

    @Test
    public void initRefusedReportsWhy() throws Exception {
        // The current values are saved so finally restores them even if an assert fails, keeping
        // later tests on a valid channel.
        String channelId = Constants.SDK_CHANNEL_ID;
        String channelKey = Constants.SDK_CHANNEL_KEY;
        try {
            // An empty channel id makes init report the meta-data configuration error.
            Constants.SDK_CHANNEL_ID = "";
            init();
            assertEquals("meta-data parameter configuration error", answer(1));
            Constants.SDK_CHANNEL_ID = channelId;
            // A wrong channel key makes the server refuse the signature; waiting for badSigns == 2
            // shows the history request was refused as well as init.
            Constants.SDK_CHANNEL_KEY = "another-key";
            init();
            assertEquals("签名错误", answer(2));
            waitUntil("history refused too", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return server.badSigns == 2;
                }
            });
        } finally {
            Constants.SDK_CHANNEL_ID = channelId;
            Constants.SDK_CHANNEL_KEY = channelKey;
        }
        // With the server stopped the request fails on the client and is reported with a "local
        // error:" prefix; startServer in finally restarts it for the remaining steps.
        server.stop();
        try {
            init();
            // answer(3) is also the assert message, so a failure shows the actual error.
            assertTrue(answer(3), answer(3).startsWith("local error:"));
        } finally {
            startServer();
        }
        // A JSON null data field gives "init data error" and leaves isInit false.
        server.rawData.put("/game/init", "null");
        init();
        assertEquals("init data error", answer(4));
        assertFalse(InitImpl.getInstance().isInit());
    }

    @Test
    public void initAsksForMissingPermissionThenGoesOn() throws Exception {
        // Denying READ_PHONE_STATE makes init launch WanInitActivity to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        init();
        WanInitActivity activity = launched(WanInitActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));
        // Even a denied result finishes the activity and init still succeeds, so the permission is
        // asked for but not required.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("success", answer(1));
    }

    /**
     * Views are found by resource name through ResourceUtil, which resolves the id at run time.
     */
    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getResId(id));
    }

    @Test
    public void updateDialogCancelGoesOnForcedUpdateStays() throws Exception {
        // update 1 with update_version equal to the app's own version code makes init show the
        // update dialog with a cancel button.
        server.initData.put("update", 1);
        server.initData.put("update_version", AppUtils.getVersionCode());
        init();
        waitUntil("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) view(dialog, ResourceId.TV_TIPS_CONTENT)).getText().toString());
        // OK opens update_url with ACTION_VIEW but leaves the dialog up and reports nothing; only
        // cancel lets init go on to success.
        view(dialog, ResourceId.TV_TIPS_OK).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.initData.get("update_url"), open.getDataString());
        assertTrue(results.isEmpty());
        view(dialog, ResourceId.TV_TIPS_CANCEL).performClick();
        assertEquals("success", answer(1));
        assertFalse(dialog.isShowing());

        // update 2 is the forced case: cancel is hidden and back does nothing, so results stays at
        // the one earlier success.
        server.initData.put("update", 2);
        init();
        waitUntil("forced update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a dialog other than the first one, which would otherwise still be the
                // latest.
                return ShadowDialog.getLatestDialog() != dialog;
            }
        });
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(forced, ResourceId.TV_TIPS_CANCEL).getVisibility());
        forced.onBackPressed();
        // settle lets any queued callback run, so the size check would catch a late result.
        settle();
        assertTrue(forced.isShowing());
        assertEquals(1, results.size());
    }
}
