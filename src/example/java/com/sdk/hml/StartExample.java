/*
 * Drives one whole game session under Robolectric. The test seeds an account on the server, builds
 * HMLMainActivity, then calls its static entry points as the game would and works the SDK's
 * screens as a player would. Each step waits for a visible result before the next one starts:
 * login waits for OnLogin in UnityPlayer.messages, the role uploads are spaced apart, and buying
 * goes through the real-name dialog, the pay-way grid and the web pay page before OnBuy arrives.
 * server, waitUntil, settle and launched are inherited through SdkTest.
 */
package com.sdk.hml;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.activity.WanLoginActivity;
import com.rallabex.sdk.ui.activity.WanPayActivity;
import com.rallabex.sdk.ui.activity.WanWebActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.SdkTest;

/**
 * The start: HMLMainActivity under Robolectric against the server stand-in, with this class playing
 * Unity's part (the static calls a game makes) and a player's (typing, tapping). Every
 * UnitySendMessage is printed. Run it with `mvn -q test -Dtest=StartExample`.
 */
public class StartExample extends SdkTest {

    /**
     * Resolves a view id by resource name through ResourceUtil, the same way the SDK's own screens
     * find their views.
     */
    private static int id(String name) {
        return ResourceUtil.getResId(name);
    }

    /**
     * Each input row is a compound view, and the text goes into its inner EDIT_COMMON field. If a
     * row has no such field, setText runs on null and throws.
     */
    private static void type(View row, String text) {
        ((EditText) row.findViewById(id(ResourceId.EDIT_COMMON))).setText(text);
    }

    /**
     * Searches the whole message history, so a callback sent earlier in the run satisfies the wait
     * at once. The surrounding dot and parenthesis stop a longer callback name that only starts
     * with the method's name from matching.
     */
    private static void waitFor(final String method) throws Exception {
        waitUntil(method, () -> UnityPlayer.messages.toString().contains("." + method + "("));
    }

    /** Unity's calls and the player's taps; the SDK's next request to a path waits out its throttle. */
    @Test
    public void play() throws Exception {
        // Seeds the account that the player types in below; both strings must match the text typed
        // into the rows.
        server.addUser("player01", null, "secret88");
        HMLMainActivity game = Robolectric.buildActivity(HMLMainActivity.class).setup().get();
        // Init answers asynchronously, and any first message sent to Unity counts as its answer.
        waitUntil("OnInitSdk", () -> !UnityPlayer.messages.isEmpty());

        HMLMainActivity.login();
        // login() opens the login screen, and launched returns that started activity.
        WanLoginActivity screen = launched(WanLoginActivity.class);
        // Drains main-thread tasks posted while the screen started, before its views are touched.
        shadowOf(Looper.getMainLooper()).idle();
        type(screen.findViewById(id(ResourceId.LY_ACCOUNT_VIEW)), "player01");
        type(screen.findViewById(id(ResourceId.LY_PASSWORD_VIEW)), "secret88");
        screen.findViewById(id(ResourceId.BTN_RED_BIG)).performClick();
        waitFor("OnLogin");
        // The game hands the token it received back to the SDK to confirm the login.
        HMLMainActivity.loginRsp(HMLMainActivity.getToken());

        HMLMainActivity.uploadUserData(1, "7", "七区", "r42", "阿飞", 1, 0, 0, "", System.currentTimeMillis() / 1000, 0);
        settle();
        // Waits just over four seconds so the second upload to the same path is not held back by
        // the SDK's throttle.
        Thread.sleep(4100);
        HMLMainActivity.uploadUserData(3, "7", "七区", "r42", "阿飞", 2, 0, 0, "青龙帮", System.currentTimeMillis() / 1000, 0);
        settle();
        // Shows how many of the uploads actually reached the server.
        System.out.println("server roles: " + server.roles.size());

        HMLMainActivity.buy("cp-1", "r42", "阿飞", "7", "60钻石", "p1", "60钻石", 60, 6, "cb");
        // The grid is fetched right away, but its adapter is only set once the pay list has
        // loaded, which is waited on further down.
        final GridView ways = launched(WanPayActivity.class).findViewById(id(ResourceId.GV_PAY_WAY));
        // a player who is not real-named fills in the real-name dialog first
        waitUntil("real-name dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog realName = ShadowDialog.getLatestDialog();
        type(realName.findViewById(id(ResourceId.LY_REAL_NAME_VIEW)), "张三");
        type(realName.findViewById(id(ResourceId.LY_REAL_ID_VIEW)), "110101199001011234");
        realName.findViewById(id(ResourceId.TV_REAL_NAME_CONFIRM)).performClick();
        // The pay ways load only after the real-name confirm goes through.
        waitUntil("pay ways", () -> ways.getAdapter() != null);
        // Selects the pay way at position 0.
        ways.performItemClick(null, 0, 0);
        settle();
        // the pay page answers unpaid (no billing here); the player leaves it
        launched(WanWebActivity.class).onBackPressed();
        waitFor("OnBuy");

        HMLMainActivity.getPlayerInfo();
        HMLMainActivity.logout();
        HMLMainActivity.exit();
        // exit() shows a dialog, and the latest one shown is that dialog. Its OK button runs
        // ExitImpl's confirm path, which ends in onExit.
        ShadowDialog.getLatestDialog().findViewById(id(ResourceId.TV_TIPS_OK)).performClick();
        // Prints whether the exit callback finished the game's activity.
        System.out.println("game finishing: " + game.isFinishing());
    }
}
