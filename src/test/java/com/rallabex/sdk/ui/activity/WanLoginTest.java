/*
 * Drives the SDK's login activity as a player would, under Robolectric, starting each attempt with
 * LoginImpl.login and reading the outcome from the UserCallback fields user, error and logouts.
 * The helpers open, shown, view, fill, click and code find the visible fragment, type into its
 * rows by resource name and press its buttons. waitUntil, loggedIn and waitFor poll for results
 * that arrive asynchronously from the fake server held by SdkTest. Steps run in order within each
 * test, so earlier logins, logouts and saved history decide which screen the next open shows.
 */
package com.rallabex.sdk.ui.activity;

import static com.rallabex.sdk.ui.ResourceId.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.config.Constants;
import com.rallabex.sdk.base.floatview.FloatView;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.DesTool;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ScreenUtils;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.dialog.PhoneBindingDialog;
import com.rallabex.sdk.ui.dialog.RealNameRegistrationDialog;
import com.rallabex.sdk.ui.fragment.WanAccountLoginFragment;
import com.rallabex.sdk.ui.fragment.WanAutoLoginFragment;
import com.rallabex.sdk.ui.fragment.WanPhoneLoginFragment;
import com.rallabex.sdk.ui.fragment.WanQuickRegisterFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTest;

/**
 * The login screens as a player works them, from LoginImpl.login (SdkManager's join) to the
 * game's UserCallback, and what follows a login: dialogs, floating logo, logout.
 */
public class WanLoginTest extends SdkTest {

    /**
     * Activity returned by initSdk; every login call and content resolver check goes through it.
     */
    private Activity host;
    /**
     * Login activity launched by the latest open; replaced on every open.
     */
    private WanLoginActivity screen;
    /**
     * Set by onLoginSuccess; open clears it so loggedIn waits for the new login rather than
     * matching an earlier one.
     */
    private User user;
    /**
     * Last message from onLoginError; never cleared, so a test reads it right after the step that
     * should set it.
     */
    private String error;
    /**
     * Counts onLogout calls; the float-logo test expects 1 after the manual logout and 2 after the
     * token expiry.
     */
    private int logouts;

    /**
     * Records what the SDK reports back to the game so tests can assert on it after waiting.
     */
    private final UserCallback callback = new UserCallback() {
        @Override
        public void onLoginSuccess(User u) {
            user = u;
        }

        @Override
        public void onLoginError(String msg) {
            error = msg;
        }

        @Override
        public void onLogout() {
            logouts++;
        }
    };

    @Before
    public void setUpHost() throws Exception {
        host = initSdk();
    }

    /**
     * Starts a login and returns the fragment the login activity shows first, which depends on
     * history and on the last login type.
     */
    private Fragment open() {
        user = null;
        LoginImpl.getInstance().login(host, callback);
        screen = launched(WanLoginActivity.class);
        return shown();
    }

    private Fragment shown() {
        // Idling the main looper commits pending fragment transactions, so the hidden flags are
        // current before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment that is not hidden counts as the screen; null is returned when all
        // are hidden or none were added.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private View view() {
        // Calls shown again each time, so it follows any fragment switch a previous click caused.
        return shown().getView();
    }

    private static View dialog() {
        // Takes the decor view of the latest dialog so find can reach the dialog's rows the same
        // way as a screen's.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View find(View root, String id) {
        // Ids are resolved at run time from the names in ResourceId through ResourceUtil.
        return root.findViewById(ResourceUtil.getResId(id));
    }

    private static String text(View root, String row) {
        // Each row is a layout holding an EDIT_COMMON field; the row is found first, then its edit
        // text.
        return ((EditText) find(find(root, row), EDIT_COMMON)).getText().toString();
    }

    /** Fills the rows (row, text, row, text...) of a screen, then clicks one of its buttons. */
    private static void fill(View root, String button, String... rowTexts) {
        // Walks pairs: rowTexts[i] is a row name and rowTexts[i + 1] its text, so an odd count
        // reads past the array end. With no pairs only the button is clicked.
        for (int i = 0; i < rowTexts.length; i += 2) {
            ((EditText) find(find(root, rowTexts[i]), EDIT_COMMON)).setText(rowTexts[i + 1]);
        }
        find(root, button).performClick();
    }

    private void click(String... buttons) {
        // view is looked up before each click, so in click(BTN_COMMON_RIGHT,
        // BTN_ACCOUNT_LOGIN_FORGET_PASSWORD) the second button is found on the screen the first
        // one opened.
        for (String button : buttons) {
            find(view(), button).performClick();
        }
    }

    private void loggedIn() throws Exception {
        // Waits for onLoginSuccess, then checks that LoginImpl also holds the login state.
        waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user != null;
            }
        });
        assertTrue(LoginImpl.getInstance().isLogin());
    }

    private void waitFor(final String toast, final Class<?> dialog) throws Exception {
        // The label joins toast and dialog only to name the wait if it fails.
        waitUntil(toast + dialog, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no dialog class, the latest toast must equal the text exactly. With a
                // class, the latest dialog must be of that class and still showing, and the toast
                // argument is ignored, so callers pass an empty string there.
                return dialog == null ? toast.equals(ShadowToast.getTextOfLatestToast())
                        : dialog.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Asks for an SMS code with the screen's button and gives the code the server sent. */
    private String code(View root, final String phone) throws Exception {
        // The phone goes into the account row, which has the same name on the phone screens and in
        // the binding dialog.
        fill(root, BTN_GET_VERIFICATION_CODE, LY_ACCOUNT_VIEW, phone);
        waitUntil("sms", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the fake server until it has recorded a code for this phone; the code is
                // then read back to type into the form.
                return server.smsCode(phone) != null;
            }
        });
        return server.smsCode(phone);
    }

    private void accountLogin(String account, String password) {
        open();
        fill(view(), BTN_RED_BIG, LY_ACCOUNT_VIEW, account, LY_PASSWORD_VIEW, password);
    }

    @Test
    public void accountLoginAndAutoLogin() throws Exception {
        int uid = server.addUser("player1", null, "secret1");
        assertTrue(open() instanceof WanAccountLoginFragment);
        fill(view(), BTN_RED_BIG, LY_ACCOUNT_VIEW, "player1", LY_PASSWORD_VIEW, "secret1");
        loggedIn();
        assertEquals(uid, user.getUid());
        // The sign is the md5 of uid, timestamp and channel key concatenated as strings; for uid 5
        // and timestamp 100 the input is "5100" followed by the key.
        assertEquals(DesTool.md5(uid + "" + user.getTstamp() + Constants.SDK_CHANNEL_KEY), user.getSign());
        // The newest account heads the history list.
        assertEquals("player1", HistoryAccountImpl.getInstance().getAccountList().get(0));
        assertTrue(screen.isFinishing());
        assertNull(error);

        // The second open finds a remembered account and shows the auto-login screen titled with
        // it, where one click logs in.
        assertTrue(open() instanceof WanAutoLoginFragment);
        assertEquals("player1", ((TextView) find(view(), TV_TITLE)).getText().toString());
        click(BTN_RED_BIG);
        loggedIn();
        assertEquals(uid, user.getUid());
    }

    @Test
    public void phonePasswordGetBackAndCodeLogin() throws Exception {
        int uid = server.addUser(null, "13800000001", "oldpw");
        // from the account screen the new password goes to the account of the phone, not the newest
        server.addUser("owner", "13800000003", "pw");
        // Both accounts are saved to history with their passwords; after the reset only the one
        // owning the phone changes.
        HistoryAccountImpl.getInstance().addNewAccount("owner", "pw");
        HistoryAccountImpl.getInstance().addNewAccount("other", "otherpw");
        open();
        click(BTN_ACCOUNT_LOGIN_FORGET_PASSWORD);
        String code = code(view(), "13800000003");
        fill(view(), BTN_RED_BIG, LY_VERIFICATION_CODE_VIEW, code, LY_PASSWORD_VIEW, "ownerpw");
        // A reset started on the account screen returns to the account screen.
        waitFor("密码已重置", null);
        assertTrue(shown() instanceof WanAccountLoginFragment);
        assertEquals("ownerpw", SpUtil.get("owner", ""));
        assertEquals("otherpw", SpUtil.get("other", ""));
        // Lifts the request throttle so the second SMS request is not refused; other tests do the
        // same before repeating a request.
        clearThrottle();
        click(BTN_COMMON_RIGHT, BTN_ACCOUNT_LOGIN_FORGET_PASSWORD);
        code = code(view(), "13800000001");
        fill(view(), BTN_RED_BIG, LY_VERIFICATION_CODE_VIEW, code, LY_PASSWORD_VIEW, "newpw");
        waitFor("密码已重置", null);
        // A reset started from the phone screen returns to it with the new password already typed
        // in.
        assertTrue(shown() instanceof WanPhoneLoginFragment);
        assertEquals("newpw", text(view(), LY_PASSWORD_VIEW));
        click(BTN_RED_BIG);
        loggedIn();
        assertEquals(uid, user.getUid());

        // after a logout the screen of the last login type opens, with the remembered phone
        LoginImpl.getInstance().logout();
        assertTrue(open() instanceof WanPhoneLoginFragment);
        assertEquals("13800000001", text(view(), LY_ACCOUNT_VIEW));
        // On the phone screen the left button opens code login; a phone with no user creates one
        // bound to that phone.
        click(BTN_ACCOUNT_LOGIN_LEFT);
        code = code(view(), "13800000002");
        fill(view(), BTN_RED_BIG, LY_VERIFICATION_CODE_VIEW, code);
        loggedIn();
        assertEquals("13800000002", server.user(user.getUid()).get("phone"));
        assertEquals("13800000002", HistoryAccountImpl.getInstance().getPhoneList().get(0));
    }

    @Test
    public void registerWays() throws Exception {
        open();
        // The left button on the account screen opens quick registration, whose left button
        // registers at once with a server-chosen account.
        click(BTN_ACCOUNT_LOGIN_LEFT);
        assertTrue(shown() instanceof WanQuickRegisterFragment);
        click(BTN_COMMON_LEFT);
        loggedIn();
        int uid = user.getUid();
        String account = (String) server.user(uid).get("account");
        assertEquals(account, HistoryAccountImpl.getInstance().getAccountList().get(0));
        // The generated password is stored in SpUtil under the account name, as for a typed login.
        assertEquals(server.user(uid).get("password"), SpUtil.get(account, ""));
        // Quick registration also saves a screenshot of the credentials to the shared images
        // collection.
        assertTrue(ShadowToast.showedToast(STR_SAVE_SCREEN_SHOT_SUCCESS));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(host.getContentResolver()).getInsertStatements().get(0).getUri());

        LoginImpl.getInstance().logout();
        open();
        click(BTN_ACCOUNT_LOGIN_LEFT);
        // The registration screen's main button registers with a chosen account and password
        // instead.
        fill(view(), BTN_RED_BIG, LY_ACCOUNT_VIEW, "chosen1", LY_PASSWORD_VIEW, "chosenpw");
        loggedIn();
        assertEquals("chosen1", server.user(user.getUid()).get("account"));

        // the history pop-up fills an account with its password
        LoginImpl.getInstance().logout();
        clearThrottle();
        open();
        // The right icon in the account row opens the history pop-up.
        click(IMG_EDIT_RIGHT);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) find(pop, LISTVIEW_ACCOUNT)).performItemClick(null, 1, 0);
        assertEquals(account, text(view(), LY_ACCOUNT_VIEW));
        assertEquals(server.user(uid).get("password"), text(view(), LY_PASSWORD_VIEW));
        // Right then left leads to code login, here for a new phone with a password set in the
        // same form.
        click(BTN_COMMON_RIGHT, BTN_COMMON_LEFT);
        String code = code(view(), "13800000004");
        fill(view(), BTN_RED_BIG, LY_VERIFICATION_CODE_VIEW, code, LY_PASSWORD_VIEW, "newphonepw");
        loggedIn();
        assertEquals("newphonepw", server.user(user.getUid()).get("password"));
        assertEquals("13800000004", HistoryAccountImpl.getInstance().getPhoneList().get(0));
    }

    @Test
    public void refusalsShowTheMessageAndLeavingFailsTheLogin() throws Exception {
        server.addUser("player2", null, "right");
        open();
        View account = view();
        // An empty account is refused with a prompt toast.
        click(BTN_RED_BIG);
        waitFor("请输入账号", null);
        fill(account, BTN_RED_BIG, LY_ACCOUNT_VIEW, "nobody", LY_PASSWORD_VIEW, "right");
        waitFor("账号不存在", null);
        clearThrottle();
        fill(account, BTN_RED_BIG, LY_ACCOUNT_VIEW, "player2", LY_PASSWORD_VIEW, "wrong");
        waitFor("密码错误", null);
        click(BTN_COMMON_RIGHT, BTN_ACCOUNT_LOGIN_LEFT);
        String code = code(view(), "13800000005");
        // Appending a digit makes the code wrong.
        fill(view(), BTN_RED_BIG, LY_VERIFICATION_CODE_VIEW, code + "1");
        waitFor("验证码错误", null);
        assertNull(user);
        assertFalse(LoginImpl.getInstance().isLogin());
        assertFalse(screen.isFinishing());

        // Leaving the screen reports a cancelled login through onLoginError.
        screen.finish();
        assertEquals("取消登录", error);
        open();
        assertFalse(screen.isFinishing());
        // an answer that is no user fails the login, and the next login opens the screen
        LoginImpl.getInstance().loginSuccess("null");
        assertEquals("登录数据错误", error);
        open();
    }

    @Test
    public void payingUserWithoutPhoneBindsOne() throws Exception {
        int uid = server.addUser("payer", null, "pw");
        // is_pay_user 1 with no phone makes the SDK require binding before it reports success.
        server.user(uid).put("is_pay_user", 1);
        accountLogin("payer", "pw");
        waitFor("", PhoneBindingDialog.class);
        assertNull(user);
        String code = code(dialog(), "13800000006");
        fill(dialog(), BTN_RED_BIG, LY_VERIFICATION_CODE_VIEW, code);
        loggedIn();
        assertEquals("13800000006", server.user(uid).get("phone"));
    }

    @Test
    public void realNameDialogs() throws Exception {
        // With identify_ask 2 the player can cancel the real-name dialog and still log in.
        server.user(server.addUser("optional", null, "pw")).put("identify_ask", 2);
        accountLogin("optional", "pw");
        waitFor("", RealNameRegistrationDialog.class);
        fill(dialog(), TV_REAL_NAME_CANCEL);
        loggedIn();
        LoginImpl.getInstance().logout();

        int must = server.addUser("must", null, "pw");
        // With identify_ask 3, cancelling fails the login with an error.
        server.user(must).put("identify_ask", 3);
        clearThrottle();
        accountLogin("must", "pw");
        waitFor("", RealNameRegistrationDialog.class);
        fill(dialog(), TV_REAL_NAME_CANCEL);
        assertEquals("实名认证失败，无法登录游戏！", error);
        assertNull(user);
        assertFalse(LoginImpl.getInstance().isLogin());

        clearThrottle();
        accountLogin("must", "pw");
        waitFor("", RealNameRegistrationDialog.class);
        // A four-digit id is refused; only the id row is refilled next, so the name typed here
        // stays.
        fill(dialog(), TV_REAL_NAME_CONFIRM, LY_REAL_NAME_VIEW, "张三", LY_REAL_ID_VIEW, "1234");
        waitFor("身份证号码有误", null);
        clearThrottle();
        fill(dialog(), TV_REAL_NAME_CONFIRM, LY_REAL_ID_VIEW, "110101199001011234");
        loggedIn();
        assertEquals(1, server.user(must).get("identify_status"));
        assertTrue(LoginImpl.getInstance().isRealName());
    }

    private static View logo() throws Exception {
        // Reads the static logoFloatView field by reflection; it holds the logo while a user is
        // logged in and is null after logout.
        Field field = Class.forName("com.rallabex.sdk.base.floatview.FloatManager").getDeclaredField("logoFloatView");
        field.setAccessible(true);
        return (View) field.get(null);
    }

    @Test
    public void floatLogoOpensCentreAndLogoutsEndTheLogin() throws Exception {
        server.addUser("player3", null, "pw");
        accountLogin("player3", "pw");
        loggedIn();
        View logo = logo();
        assertTrue(logo.isAttachedToWindow());
        // A down and an up at the same point form a tap, which opens the web user centre.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The URL is h5_center_url from the init data with the user-info token as the token query
        // parameter.
        assertEquals(server.initData.get("h5_center_url") + "?token=" + LoginImpl.getInstance().getUserInfoToken(),
                web.getStringExtra(WanWebActivity.TAG_URL));
        // closing the centre shows the logo it hid; a tap opens the centre again
        assertEquals(View.GONE, logo.getVisibility());
        launched(WanWebActivity.class).onBackPressed();
        assertEquals(View.VISIBLE, logo.getVisibility());
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        launched(WanWebActivity.class);
        // 5 s after the touch the logo hides at the edge
        final FloatView floatView = (FloatView) logo;
        waitUntil("logo hides", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return floatView.isLogoHide;
            }
        });
        // a drag keeps the finger's place on the logo
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger moves from y 10 to y 110, a 100-pixel drag, so the window y becomes 100 less
        // the status bar height.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 110, 0));
        assertEquals(100 - ScreenUtils.getStatusBarHeight(), ((WindowManager.LayoutParams) logo.getLayoutParams()).y);

        LoginImpl.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(logo());
        assertFalse(logo.isAttachedToWindow());
        assertEquals("", LoginImpl.getInstance().getUserToken());
        assertEquals("", LoginImpl.getInstance().getUserInfoToken());
        assertEquals(1, logouts);
        assertFalse(LoginImpl.getInstance().isLogin());

        // the next login opens at the switch-account screen; a bad-token answer logs out too
        clearThrottle();
        accountLogin("player3", "pw");
        assertTrue(shown() instanceof WanAccountLoginFragment);
        loggedIn();
        // Once tokens expire, the next authenticated request gets a bad-token answer;
        // payCheckIdentify sends one.
        server.expireTokens();
        WanRequestHelper.payCheckIdentify(host, null);
        waitUntil("logout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper clock by 100 ms so delayed main-thread work
                // from the answer can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return logouts == 2;
            }
        });
        assertNull(logo());
        assertFalse(LoginImpl.getInstance().isLogin());
        assertEquals("", LoginImpl.getInstance().getUserToken());
    }
}
