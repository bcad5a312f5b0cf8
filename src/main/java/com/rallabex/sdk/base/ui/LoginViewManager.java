/*
 * Keeps one instance of each login screen fragment and hands the chosen one to a listener for
 * display. Each show method creates its fragment on first use and reuses it afterwards, so a
 * fragment keeps its state between visits. returnFragment records the fragment in a list in
 * first-shown order and passes both the list and the selection to fragmentSelectListener. Until a
 * listener is set, show calls only record fragments. clearCache drops the singleton, so the next
 * getInstance starts with an empty list and no listener.
 */
package com.rallabex.sdk.base.ui;

import android.support.v4.app.Fragment;

import com.rallabex.sdk.base.callback.OnFragmentSelectListener;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.ui.fragment.WanAccountLoginFragment;
import com.rallabex.sdk.ui.fragment.WanAutoLoginFragment;
import com.rallabex.sdk.ui.fragment.WanPasswordGetBackFragment;
import com.rallabex.sdk.ui.fragment.WanPhoneLoginFragment;
import com.rallabex.sdk.ui.fragment.WanQuickRegisterFragment;
import com.rallabex.sdk.ui.fragment.WanVerificationCodeLoginFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程管理
 */
public class LoginViewManager {

    private static LoginViewManager instance;

    private WanAutoLoginFragment autoLoginFragment;
    private WanPhoneLoginFragment phoneLoginFragment;
    private WanAccountLoginFragment accountLoginFragment;
    private WanVerificationCodeLoginFragment verificationCodeLoginFragment;
    private WanQuickRegisterFragment quickRegisterFragment;
    private WanPasswordGetBackFragment passwordGetBackFragment;

    /**
     * Each fragment appears here once however often it is shown, and showing it again does not
     * move it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public static LoginViewManager getInstance() {
        if (instance == null) {
            synchronized (LoginViewManager.class) {
                if (instance == null) {
                    instance = new LoginViewManager();
                }
            }
        }
        return instance;
    }

    private LoginViewManager() {
    }

    public OnFragmentSelectListener fragmentSelectListener;

    public void setFragmentSelectListener(OnFragmentSelectListener listener) {
        this.fragmentSelectListener = listener;
    }

    /**
     * The listener receives the whole list, not only the new fragment. For example, after
     * showAccountLogin and then showPhoneLogin the list is [account, phone] with phone selected.
     */
    private void returnFragment(Fragment fragmentSelect) {
        if (!fragmentList.contains(fragmentSelect)) {
            fragmentList.add(fragmentSelect);
        }

        if (fragmentSelectListener != null) {
            fragmentSelectListener.onSelect(fragmentList, fragmentSelect);
        }
    }

    public void showAutoLogin() {
        if (autoLoginFragment == null) {
            autoLoginFragment = new WanAutoLoginFragment();
        }
        returnFragment(autoLoginFragment);
    }

    public void showPhoneLogin() {
        if (phoneLoginFragment == null) {
            phoneLoginFragment = new WanPhoneLoginFragment();
        }
        returnFragment(phoneLoginFragment);
    }

    /**
     * showPhoneLogin runs first so that phoneLoginFragment exists before initData is called on it.
     */
    public void updateAndBackPhoneLogin() {
        showPhoneLogin();
        phoneLoginFragment.initData();
    }

    public void showAccountLogin() {
        if (accountLoginFragment == null) {
            accountLoginFragment = new WanAccountLoginFragment();
        }
        returnFragment(accountLoginFragment);
    }

    public void updateAndBackAccountLogin() {
        showAccountLogin();
        accountLoginFragment.initData();
    }

    public void showPhoneCodeLogin() {
        if (verificationCodeLoginFragment == null) {
            verificationCodeLoginFragment = new WanVerificationCodeLoginFragment();
        }
        returnFragment(verificationCodeLoginFragment);
    }

    public void showQuickRegister(String registerType) {
        if (quickRegisterFragment == null) {
            quickRegisterFragment = new WanQuickRegisterFragment();
        }
        // The type is set before the listener sees the fragment, and it overwrites the type left
        // by an earlier visit.
        quickRegisterFragment.setType(registerType);
        returnFragment(quickRegisterFragment);
    }

    public void showPasswordFindBack(String findBackType) {
        if (passwordGetBackFragment == null) {
            passwordGetBackFragment = new WanPasswordGetBackFragment();
        }
        passwordGetBackFragment.setType(findBackType);
        returnFragment(passwordGetBackFragment);
    }

    public void showSwitchAccount() {
        int loginType = LoginImpl.getInstance().getLoginType();
        // 登录类型 2、3 进入手机登录，其余进入账号登录
        if (loginType == 2) {
            showPhoneLogin();
        } else if (loginType == 3) {
            showPhoneLogin();
        } else {
            showAccountLogin();
        }
    }

    public void clearCache() {
        // Only the static reference is dropped; callers still holding the old manager keep its
        // fragments and listener.
        instance = null;
    }
}
