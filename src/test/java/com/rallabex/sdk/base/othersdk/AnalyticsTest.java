/*
 * Checks which analytics SDK EventCountUtil starts and what it reports. The choice comes from the
 * sdk value in the packer's package_config or, for jrtt, from WanConfig values. start writes the
 * packer file into a temporary APK and points sourceDir at it. It then drops the MetaManager
 * singleton so config is read again, can override localContent, clears the logs and runs
 * applicationOnCreate. Results are read from Robolectric logs under the TeaAgent, GismSDK,
 * GDTAction and EventUtils tags. The last test checks how MdidHelper caches the oaid in sdk_info
 * and that role uploads carry it.
 */
package com.rallabex.sdk.base.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.rallabex.sdk.base.bean.LoginParam;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.impl.RoleImpl;
import com.rallabex.sdk.base.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.SdkTest;

public class AnalyticsTest extends SdkTest {

    /**
     * Packer configs naming jrtt, uc or gdt with their ids; WAN_JRTT holds only jrtt ids, in
     * WanConfig's camelCase keys.
     */
    private static final String JRTT = "{\"sdk\":\"jrtt\",\"jrtt_app_id\":\"7\",\"jrtt_app_name\":\"g\"}";
    private static final String UC = "{\"sdk\":\"uc\",\"uc_app_id\":\"1\",\"uc_app_name\":\"g\"}";
    private static final String GDT = "{\"sdk\":\"gdt\",\"gdt_action_set_id\":\"11\",\"gdt_app_screct\":\"s\"}";
    private static final String WAN_JRTT = "{\"jrttAppId\":\"8\",\"jrttAppName\":\"h\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String sourceDir = app.getApplicationInfo().sourceDir;

    @After
    public void dropPackageConfig() throws Exception {
        // Restores sourceDir and a new MetaManager after each test, so later tests do not see this
        // test's config.
        start(null, null);
    }

    /** The packer's file in an APK of its own (sourceDir is target/resources.ap_), WanConfig, the app's start. */
    private void start(String packageConfig, String wanConfig) throws Exception {
        // The file is always created, but it gets a zip only when a packer config is given.
        File apk = tmp.newFile();
        if (packageConfig != null) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("META-INF/package_config"));
                zip.write(packageConfig.getBytes("UTF-8"));
            }
        }
        app.getApplicationInfo().sourceDir = packageConfig == null ? sourceDir : apk.getPath();
        Field field = MetaManager.class.getDeclaredField("metaManager");
        field.setAccessible(true);
        // Nulling the static field makes MetaManager.instance build a new manager that reads the
        // current sourceDir.
        field.set(null, null);
        if (wanConfig != null) {
            field = MetaManager.class.getDeclaredField("localContent");
            field.setAccessible(true);
            // localContent is set on that new instance, so the test supplies WanConfig's content
            // directly.
            field.set(MetaManager.instance(), wanConfig);
        }
        // Cleared so each check sees only what this start logged.
        ShadowLog.clear();
        EventCountUtil.applicationOnCreate(app);
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static String sdkLogs() {
        // The empty string makes the first + a string concatenation; two lists cannot be added,
        // and each list prints as [..], so "[][][]" means none started.
        return logs("TeaAgent") + "" + logs("GismSDK") + logs("GDTAction");
    }

    private static LoginParam user(int uid) {
        LoginParam user = new LoginParam();
        user.userid = uid;
        return user;
    }

    /**
     * Fires every event once, plus level-ups with a null role and with the non-numeric level "x";
     * the asserts show that only level 12 is reported.
     */
    private static void play() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        EventCountUtil.onResume(activity);
        EventCountUtil.register(user(5));
        EventCountUtil.login(user(6));
        EventCountUtil.logout();
        PayInfo pay = new PayInfo();
        pay.amount = 600;
        EventCountUtil.setPurchase(pay);
        RoleInfo role = new RoleInfo();
        EventCountUtil.setRoleInfo(RoleImpl.TYPE_ROLE_CREATE, role);
        EventCountUtil.setRoleInfo(RoleImpl.TYPE_ROLE_LEVEL_UP, null);
        role.roleLevel = "x";
        EventCountUtil.setRoleInfo(RoleImpl.TYPE_ROLE_LEVEL_UP, role);
        role.roleLevel = "12";
        EventCountUtil.setRoleInfo(RoleImpl.TYPE_ROLE_LEVEL_UP, role);
        EventCountUtil.exit();
        EventCountUtil.onPause(activity);
    }

    @Test
    public void packerValueChoosesTheSdk() throws Exception {
        start(null, null);
        // Without a packer file, no SDK starts.
        assertEquals("[][][]", sdkLogs());
        start(JRTT, null);
        assertEquals("[init aid=7 appName=g channel=jrtt][][]", sdkLogs());
        // WanConfig jrtt ids alone start jrtt, with aid 8.
        start(null, WAN_JRTT);
        assertEquals("[init aid=8 appName=h channel=jrtt][][]", sdkLogs());
        start(UC, null);
        assertEquals("[][init appID=1 appName=g appChannel=uc][]", sdkLogs());
        start(GDT, null);
        assertEquals("[][][init 11 s]", sdkLogs());
        // An unknown sdk value starts nothing, even when WanConfig jrtt ids are present.
        start("{\"sdk\":\"other\"}", WAN_JRTT);
        assertEquals("[][][]", sdkLogs());
    }

    @Test
    public void helperWithoutIdsDropsEveryEvent() throws Exception {
        // Each config breaks one required value: the jrtt app id set to 0 or empty, the uc app
        // name empty, or the gdt secret empty.
        for (String config : Arrays.asList(JRTT.replace("7", "0"), JRTT.replace("7", ""), UC.replace("\"g\"", "\"\""), GDT.replace("\"s\"", "\"\""))) {
            start(config, null);
            play();
            // config is the assert message, so a failure names the broken case; EventUtils must
            // stay silent too.
            assertEquals(config, "[][][][]", sdkLogs() + logs("EventUtils"));
        }
    }

    @Test
    public void startedHelperReportsEachEvent() throws Exception {
        start(JRTT, null);
        play();
        // TeaAgent gets the user id on register and login, and null on logout.
        assertEquals("[init aid=7 appName=g channel=jrtt, onResume Activity, setUserUniqueID 5, setUserUniqueID 6, "
                + "setUserUniqueID null, onPause Activity]", logs("TeaAgent").toString());
        // Only register and purchase reach EventUtils; the purchase is 600 with count 1.
        assertEquals("[register platform true, purchase 600 x1 true]", logs("EventUtils").toString());
        start(UC, null);
        play();
        // Only the level 12 upgrade is reported; the null role and level "x" are skipped.
        assertEquals("[init appID=1 appName=g appChannel=uc, onEvent register success=true type=platform, onEvent pay "
                + "success=true amount=600.0, onEvent role, onEvent upgrade level=12, onExitApp]", logs("GismSDK").toString());
        start(GDT, null);
        play();
        // GDT reports start, register with the uid as a string and a purchase value of 600, and
        // nothing for login, role or exit.
        assertEquals("[init 11 s, START_APP {}, REGISTER {\"uid\":\"5\"}, PURCHASE {\"value\":600}]", logs("GDTAction").toString());
    }

    @Test
    public void oaidIsFetchedOnceCachedAndSent() throws Exception {
        // The oaid fetched at startup is cached in sdk_info under "oaid".
        String oaid = MdidHelper.getOaid();
        SharedPreferences sp = app.getSharedPreferences("sdk_info", 0);
        assertEquals(oaid, sp.getString("oaid", "none"));
        assertNotEquals("", oaid);
        // With a cached value, init reads it instead of calling getOAID again; splitting on
        // getOAID counts exactly one call in the MdidSdk log.
        sp.edit().putString("oaid", "cached").commit();
        MdidHelper.init(app);
        assertEquals("cached", MdidHelper.getOaid());
        assertEquals(1, logs("MdidSdk").toString().split("getOAID").length - 1);

        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WanRequestHelper.quickRegister(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LoginImpl.getInstance().setUserInfoToken(JsonUtils.getStringValue(data, "token"));
                // The upload needs the register token, so it starts inside the success callback.
                RoleImpl.getInstance().upload(activity, RoleImpl.TYPE_ROLE_ENTER, new RoleInfo());
            }

            @Override
            public void onHttpError(String msg) {
            }
        });
        waitUntil("role upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.roles.isEmpty();
            }
        });
        // The cached oaid, not a newly fetched one, is sent with the upload.
        assertEquals("cached", server.roles.get(0).get("oaid"));
    }
}
