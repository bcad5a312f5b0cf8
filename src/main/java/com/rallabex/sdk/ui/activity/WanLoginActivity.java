/*
 * Hosts the login fragments in one container and switches between them whenever LoginViewManager
 * reports a selection through onSelect. LoginImpl closes the screen after a successful login
 * through the static handler, and that path sets closedByLogin. Any other finish reports the login
 * as cancelled.
 */
package com.rallabex.sdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.rallabex.sdk.base.callback.OnFragmentSelectListener;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.ResourceId;

import java.util.List;

/**
 * The login screens: LoginViewManager's fragments, one shown at a time. It opens at auto login
 * when a remembered token exists, else at the screen of the last login type.
 */
public class WanLoginActivity extends FragmentActivity implements OnFragmentSelectListener {

    /**
     * LoginImpl closes the open login screen with message 0; null while none is open.
     */
    public static Handler loginHandler;

    private Handler handler;
    /**
     * Set before finish when LoginImpl's message arrives, and also set by finish itself, so
     * loginFailed is sent at most once and never after that message.
     */
    private boolean closedByLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(ResourceId.ACTIVITY_FRAME));
        // Bound to the main looper, so message 0 finishes the activity on the UI thread from
        // whichever thread LoginImpl sends it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    closedByLogin = true;
                    finish();
                }
            }
        };
        // A newer instance overwrites this, and onDestroy clears it only if it still holds this
        // instance's handler.
        loginHandler = handler;
        // new fragments for this screen
        LoginViewManager.getInstance().clearCache();
        LoginViewManager manager = LoginViewManager.getInstance();
        manager.setFragmentSelectListener(this);
        // A null or empty token means nothing is remembered, so the screen opens at account
        // switching instead of auto login.
        if (TextUtils.isEmpty(LoginImpl.getInstance().getUserToken())) {
            manager.showSwitchAccount();
        } else {
            manager.showAutoLogin();
        }
    }

    @Override
    public void onSelect(List<Fragment> fragments, Fragment fragmentSelect) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added only the first time it is selected; later selections just show it
        // again, which keeps what was typed in it.
        if (!fragmentSelect.isAdded()) {
            transaction.add(ResourceUtil.getResId(ResourceId.FRAME_COMMON), fragmentSelect);
        }
        for (Fragment fragment : fragments) {
            if (fragment != fragmentSelect) {
                // Every other cached fragment is hidden rather than removed, so only the selected
                // one is visible.
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets a switch happen even after the state is saved, but that
        // switch is not restored with the state.
        transaction.show(fragmentSelect).commitAllowingStateLoss();
    }

    /**
     * Left without logging in (back key or any finish but LoginImpl's): the login fails, so that a
     * later login is not blocked.
     */
    @Override
    public void finish() {
        super.finish();
        if (!closedByLogin) {
            closedByLogin = true;
            LoginImpl.getInstance().loginFailed("取消登录");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this instance's handler, so a login screen created
        // after this one keeps its own handler.
        if (loginHandler == handler) {
            loginHandler = null;
        }
    }
}
