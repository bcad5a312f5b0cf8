/*
 * Starts one WanServer per test class at the host and port in the SDKConfig asset, using the
 * channelKey from WanConfig. The server and the SDK's statics are reset before every test, so each
 * test begins with no users, no init and no recorded Unity messages. The SDK's HTTP requests run
 * on real background threads, but its callbacks land on the Robolectric main looper, which only
 * runs when idled. waitUntil and settle handle this by idling the looper in a loop. initSdk builds
 * on waitUntil, and launched turns an intent recorded by startActivity into a running activity. A
 * test that calls initSdk relies on resetState having cleared InitImpl's instance and hasInit
 * first.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wanserver.WanServer;

/**
 * Base of the Robolectric tests: the server stand-in on the address SDKConfig names, and the SDK's
 * static state reset before each test (Robolectric keeps statics between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    /** "class#field" statics set back to null / false / 0 before each test. */
    public static final String[] RESET = {
            "com.rallabex.sdk.base.impl.InitImpl#instance",
            "com.rallabex.sdk.base.impl.InitImpl#hasInit",
            "com.rallabex.sdk.base.impl.LoginImpl#instance",
            "com.rallabex.sdk.base.impl.PayImpl#instance",
            "com.rallabex.sdk.base.impl.RoleImpl#instance",
            "com.rallabex.sdk.base.impl.ExitImpl#instance",
            "com.rallabex.sdk.base.impl.HistoryAccountImpl#historyAccount",
            "com.rallabex.sdk.base.ui.LoginViewManager#instance",
            "com.rallabex.sdk.ui.activity.WanLoginActivity#loginHandler",
            "com.rallabex.sdk.base.floatview.FloatManager#logoFloatView",
            "com.rallabex.sdk.base.othersdk.JRTTHelper#isJrttInit",
            "com.rallabex.sdk.base.othersdk.UCHelper#isInit",
            "com.rallabex.sdk.base.othersdk.GDTHelper#isInit",
            "com.sdk.hml.HMLMainActivity#isInit",
            "com.sqsdk.sdk.SqSdk#instance",
            "prj.chameleon.channelapi.ChannelInterface#sdk",
            "prj.chameleon.channelapi.ChannelInterface#screenCapturer",
            "prj.chameleon.channelapi.ChannelInterface#screenImage",
            "prj.chameleon.channelapi.ChannelInterface#playerInfo",
            "prj.chameleon.channelapi.ChannelInterface#token",
    };

    /**
     * Shared by every test in the class and null until startServer runs; it is static because the
     * JUnit class hooks are static.
     */
    protected static WanServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // sdkUrl must name an explicit port, because URI.getPort returns -1 when it has none.
        String url = JsonUtils.getStringValue(read("SDKConfig"), "sdkUrl");
        // The server checks each sign against this key, so it has to be the same key the SDK signs
        // with.
        String key = JsonUtils.getStringValue(read("WanConfig"), "channelKey");
        java.net.URI uri = java.net.URI.create(url);
        server = WanServer.start(uri.getHost(), uri.getPort(), key);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The path is relative to the working directory, so the tests must run from the module root.
     */
    private static String read(String asset) throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets", asset)), "UTF-8");
    }

    @Before
    public void resetState() throws Exception {
        // Runs first so that accounts, tokens, orders and rawData from an earlier test can't
        // answer this one.
        server.reset();
        for (String entry : RESET) {
            String[] parts = entry.split("#");
            // Class.forName or getDeclaredField throws for an entry that no longer matches the
            // code, and then every test fails here.
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            Class<?> type = field.getType();
            // Only boolean and int get a primitive zero. A field of any other primitive type would
            // make set throw on null, so RESET may list only those types and reference fields.
            field.set(null, type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null);
        }
        // Locks the same list UnitySendMessage locks, since SDK threads may still be adding to it.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper and waits for background requests until cond holds (10 s at most). */
    public static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
        // Waits on wall-clock time, because the requests run on real threads and only the main
        // looper is simulated.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idle, so a callback that the finished request posted has already run.
            if (cond.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The sleep gives the background threads time to work between turns instead of
            // spinning.
            Thread.sleep(10);
        }
    }

    /** Lets the requests already sent finish and their callbacks run. */
    public static void settle() throws Exception {
        // Waits a fixed 300 ms with no condition; a response slower than that is not waited for.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Drops WanRequest's 3 s throttle, so a test may call one path again. */
    public static void clearThrottle() {
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("wan_sdk", 0);
        android.content.SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            // Only keys that start with "http" are dropped, so the SDK's other entries in wan_sdk
            // survive.
            if (key.startsWith("http")) {
                editor.remove(key);
            }
        }
        // commit writes at once, so the next request sees the cleared keys.
        editor.commit();
    }

    /** Launches the activity of that class that was last asked for with startActivity. */
    public static <T extends Activity> T launched(Class<T> type) {
        Intent intent;
        // Each call removes one intent, so an intent for another class that is checked before the
        // match is lost, and a second call for the same start fails.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                // Built with the started intent so its extras reach onCreate; setup takes the
                // activity through create, start and resume.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        fail("not started: " + type.getSimpleName());
        // fail always throws, so this return only satisfies the compiler.
        return null;
    }

    /** A host activity with the SDK initialised against the server stand-in. */
    public static Activity initSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the anonymous callback can only capture final locals.
        final String[] error = new String[1];
        InitImpl.getInstance().init(activity, new HashMap<String, Object>(), new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
                error[0] = msg;
            }
        });
        waitUntil("init", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An onError fails the test with the server's message instead of letting it run
                // until the 10 s timeout.
                if (error[0] != null) {
                    fail(error[0]);
                }
                // Success is taken from isInit, so the empty onSuccess is never relied on.
                return InitImpl.getInstance().isInit();
            }
        });
        return activity;
    }
}
