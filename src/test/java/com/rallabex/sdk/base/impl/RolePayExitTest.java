/*
 * Drives an empty SdkManager subclass through role upload, pay and exit. The test itself is the
 * pay, exit and user callback, so every outcome lands in got. login adds a user on the test server
 * with a chosen real-name status, passes the server's login answer to LoginImpl.loginSuccess, and
 * waits for isLogin. A pay goes through WanPayActivity and its pay-way grid, then an order
 * request, then WanWebActivity, which loads the pay page; the page's JS bridge reports the result.
 * payAgain removes the stored wan_pay value and clears the throttle so a new pay can start.
 */
package com.rallabex.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.rallabex.sdk.base.SdkManager;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.ExitCallback;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.web.WebHelper;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.activity.WanPayActivity;
import com.rallabex.sdk.ui.activity.WanWebActivity;
import com.rallabex.sdk.ui.dialog.RealNameRegistrationDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTest;

/** Role upload, pay and exit through SdkManager, against the server stand-in. */
public class RolePayExitTest extends SdkTest implements PayCallback, ExitCallback, UserCallback {

    /** RoleInfo fields and values; the server gets them as server_id, ... */
    private static final String[] ROLE = {"serverId", "7", "serverName", "七区", "roleId", "r42",
            "roleName", "阿飞", "roleLevel", "12", "vip", "3", "balance", "88", "partyName", "青龙帮",
            "createTime", "1700000000", "levelTime", "1700000100"};

    /**
     * An empty anonymous subclass, so the calls run SdkManager's own methods.
     */
    private final SdkManager sdk = new SdkManager() {
    };
    /** Reported: "success", "exit" or the error message. */
    private final List<String> got = new ArrayList<>();
    /**
     * The id from server.addUser, used to set that user's identify_status.
     */
    private int uid;

    @Override
    public void onSuccess() {
        got.add("success");
    }

    @Override
    public void onError(String msg) {
        got.add(msg);
    }

    @Override
    public void onExit() {
        got.add("exit");
    }

    /**
     * The user callbacks only give LoginImpl.login a target; login success is checked through
     * isLogin.
     */
    @Override
    public void onLoginSuccess(User user) {
    }

    @Override
    public void onLoginError(String msg) {
    }

    @Override
    public void onLogout() {
    }

    @Test
    public void uploadsEachRoleType() throws Exception {
        Activity a = login(initSdk(), true);
        String[] types = {RoleImpl.TYPE_ROLE_CREATE, RoleImpl.TYPE_ROLE_ENTER, RoleImpl.TYPE_ROLE_LEVEL_UP};
        for (int i = 0; i < types.length; i++) {
            // Clearing the throttle lets the three uploads to one path go out back to back.
            clearThrottle();
            sdk.setRoleInfo(a, types[i], role());
            waitSize(server.roles, i + 1);
            Map<String, Object> sent = server.roles.get(i);
            assertEquals(types[i], sent.get("type"));
            for (int k = 0; k < ROLE.length; k += 2) {
                // Turns each camelCase field into the server's key, e.g. "serverName" becomes
                // "server_Name" and then "server_name".
                assertEquals(ROLE[k + 1], sent.get(ROLE[k].replaceAll("([A-Z])", "_$1").toLowerCase()));
            }
        }
        // Each accepted upload logs setRoleInfo once under the WanSdk tag.
        assertEquals(3, logged("setRoleInfo"));
    }

    @Test
    public void roleUploadRefusals() throws Exception {
        Activity a = initSdk();
        sdk.setRoleInfo(a, RoleImpl.TYPE_ROLE_ENTER, role());
        // Before login the upload is refused with a toast.
        assertToast("未登录");
        login(a, true);
        // "levelup" is none of the type constants, so the toast names the unknown type.
        sdk.setRoleInfo(a, "levelup", role());
        assertToast("上报信息失败：上报类型有误，levelup");
        sdk.setRoleInfo(a, RoleImpl.TYPE_ROLE_CREATE, null);
        assertToast("上报信息失败：用户信息为空！");
        // settle lets any stray request run, so an empty server.roles proves that none of the
        // three uploads was sent.
        settle();
        assertTrue(server.roles.isEmpty());
    }

    @Test
    public void payOnThePayPage() throws Exception {
        Activity a = login(initSdk(), true);
        WanWebActivity web = pickPayWay(a);
        Map<String, Object> order = server.orders.get(0);
        // The first grid item is alipay, and the order carries the game's own order id cp-1.
        assertEquals("alipay", order.get("pay_way"));
        assertEquals("cp-1", order.get("cp_order_id"));
        // Result code 1 reports success once, closes the pay page and logs one count Purchase.
        bridge(web).payResult(1, "");
        assertEquals(Arrays.asList("success"), got);
        assertTrue(web.isFinishing());
        assertEquals(1, logged("count Purchase"));
    }

    @Test
    public void payWithoutResultFailsOnce() throws Exception {
        Activity a = login(initSdk(), true);
        // Backing out of the pay-way page reports the cancel message.
        openPay(a).onBackPressed();
        payAgain();
        // Result code 0 passes its message on as the error.
        bridge(pickPayWay(a)).payResult(0, "未支付");
        payAgain();
        WanWebActivity web = pickPayWay(a);
        // Leaving the pay page reports an unfinished pay; the success sent after it adds nothing,
        // so each pay reports only once.
        web.onBackPressed();
        bridge(web).payResult(1, "");
        assertEquals(Arrays.asList("取消支付", "未支付", "支付未完成"), got);
        // Without payAgain an immediate new pay is refused as too frequent.
        sdk.pay(a, payInfo(), this);
        assertEquals("支付请求过于频繁，请稍微再试！", got.get(3));
        // No pay succeeded, so count Purchase was never logged.
        assertEquals(0, logged("count Purchase"));
    }

    @Test
    public void payChecksBeforePayWays() throws Exception {
        Activity a = initSdk();
        // Before login pay fails at once with the not-logged-in message.
        sdk.pay(a, payInfo(), this);
        assertEquals(Arrays.asList("未登录"), got);

        // A user without real-name status gets the real-name dialog on WanPayActivity before any
        // pay way is shown.
        login(a, false);
        sdk.pay(a, payInfo(), this);
        WanPayActivity pay = launched(WanPayActivity.class);
        realNameDialog().findViewById(id(ResourceId.TV_REAL_NAME_CANCEL)).performClick();
        // Cancelling leaves the grid without an adapter, reports the real-name error and finishes
        // the page.
        assertNull(payWays(pay).getAdapter());
        assertEquals("未完成实名认证，无法支付！", got.get(1));
        assertTrue(pay.isFinishing());

        payAgain();
        sdk.pay(a, payInfo(), this);
        pay = launched(WanPayActivity.class);
        Dialog dialog = realNameDialog();
        input(dialog, ResourceId.LY_REAL_NAME_VIEW, "王小明");
        input(dialog, ResourceId.LY_REAL_ID_VIEW, "110101199003071234");
        // Confirming with a name and an id lets the pay ways load; back then reports the cancel
        // message.
        dialog.findViewById(id(ResourceId.TV_REAL_NAME_CONFIRM)).performClick();
        showsPayWays(pay).onBackPressed();

        // With moneyLimit 5 and an amount of 6, the pay is refused with the limit error and no
        // order is created.
        server.moneyLimit = 5;
        payAgain();
        sdk.pay(a, payInfo(), this);
        launched(WanPayActivity.class);
        // The limit error arrives asynchronously, so the test waits for the fourth entry.
        waitSize(got, 4);
        assertEquals(Arrays.asList("未登录", "未完成实名认证，无法支付！", "取消支付", "超出充值限额"), got);
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void exitDialog() throws Exception {
        Activity a = initSdk();
        sdk.exit(a, this);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the exit dialog without calling onExit.
        dialog.findViewById(id(ResourceId.TV_TIPS_CANCEL)).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(got.isEmpty());

        sdk.exit(a, this);
        dialog = ShadowDialog.getLatestDialog();
        // OK calls onExit once and logs exit once.
        dialog.findViewById(id(ResourceId.TV_TIPS_OK)).performClick();
        assertEquals(Arrays.asList("exit"), got);
        assertEquals(1, logged("exit"));
    }

    /** As the login screens do: the server's login answer to loginSuccess. */
    private Activity login(Activity a, boolean realNamed) throws Exception {
        uid = server.addUser("player01", null, "secret88");
        server.user(uid).put("identify_status", realNamed ? 1 : 0);
        // Registers this test as the user callback first; loginSuccess then completes that login
        // with the server's answer.
        LoginImpl.getInstance().login(a, this);
        WanRequestHelper.loginByAccount(a, "player01", "secret88", new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LoginImpl.getInstance().loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                // A failed account login fails the test from inside the callback.
                fail(msg);
            }
        });
        waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginImpl.getInstance().isLogin();
            }
        });
        return a;
    }

    private WanPayActivity openPay(Activity a) throws Exception {
        sdk.pay(a, payInfo(), this);
        return showsPayWays(launched(WanPayActivity.class));
    }

    private static WanPayActivity showsPayWays(final WanPayActivity pay) throws Exception {
        waitUntil("pay ways", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payWays(pay).getAdapter() != null;
            }
        });
        // Every pay is expected to offer exactly four pay ways.
        assertEquals(4, payWays(pay).getAdapter().getCount());
        return pay;
    }

    private static Dialog realNameDialog() throws Exception {
        waitUntil("real-name dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog must also be showing, because a dismissed earlier dialog can still be
                // the latest one.
                return d instanceof RealNameRegistrationDialog && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each row is a container, and its text field has the shared EDIT_COMMON id.
     */
    private static void input(Dialog dialog, String row, String text) {
        ((EditText) dialog.findViewById(id(row)).findViewById(id(ResourceId.EDIT_COMMON))).setText(text);
    }

    /** Picks the first pay way; returns the pay page opened on the order's url. */
    private WanWebActivity pickPayWay(Activity a) throws Exception {
        final WanPayActivity pay = openPay(a);
        // The new order will sit at this index in server.orders.
        int orders = server.orders.size();
        // Clicks item 0 with a null view; the pay-way page finishes once the order is made.
        payWays(pay).performItemClick(null, 0, 0);
        waitUntil("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        WanWebActivity web = launched(WanWebActivity.class);
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        // The pay page url has to end with the new order's id.
        assertTrue(url, url.endsWith("/pay/page?order_id=" + server.orders.get(orders).get("order_id")));
        return web;
    }

    private void payAgain() {
        // Putting null removes the wan_pay key.
        SpUtil.put("wan_pay", null);
        clearThrottle();
    }

    private static void waitSize(final List<?> list, final int n) throws Exception {
        waitUntil(n + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= n;
            }
        });
    }

    private static WanWebActivity.JsBridge bridge(WanWebActivity web) {
        // Reads the page's JS bridge back from the WebView by the name it was registered under.
        return (WanWebActivity.JsBridge) shadowOf(webView(web)).getJavascriptInterface(WebHelper.JsName);
    }

    private static WebView webView(Activity web) {
        return web.findViewById(id(ResourceId.WEB_CONTENT));
    }

    private static GridView payWays(Activity pay) {
        return pay.findViewById(id(ResourceId.GV_PAY_WAY));
    }

    private static int id(String name) {
        return ResourceUtil.getResId(name);
    }

    private static PayInfo payInfo() {
        PayInfo info = new PayInfo();
        info.amount = 6;
        info.count = 60;
        info.itemName = "60钻石";
        info.ratio = 10;
        info.orderId = "cp-1";
        return info;
    }

    private static RoleInfo role() throws Exception {
        RoleInfo r = new RoleInfo();
        // Sets the public fields by name through reflection, so ROLE is the one list of values
        // both sent and checked.
        for (int k = 0; k < ROLE.length; k += 2) {
            RoleInfo.class.getField(ROLE[k]).set(r, ROLE[k + 1]);
        }
        return r;
    }

    private static void assertToast(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts exact messages under the WanSdk tag across everything logged in the test.
     */
    private static int logged(String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WanSdk")) {
            n += msg.equals(item.msg) ? 1 : 0;
        }
        return n;
    }
}
