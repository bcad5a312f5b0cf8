/*
 * Shows the account and password rows of the shared login layout, fills them from the account
 * history and sends the account login request. The same click listener handles login and the
 * history arrow. It also handles the links to registration, password recovery and phone login,
 * each of which asks LoginViewManager to switch screens.
 */
package com.rallabex.sdk.ui.fragment;

import android.view.View;

import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

/**
 * Account and password -> /user/login.
 */
public class WanAccountLoginFragment extends WanBaseFragment {

    @Override
    protected void initView() {
        form.title(ResourceId.STR_ACCOUNT_LOGIN);
        etName = form.input(ResourceId.LY_ACCOUNT_VIEW, ResourceId.STR_HINT_INPUT_ACCOUNT);
        etPassword = form.input(ResourceId.LY_PASSWORD_VIEW, ResourceId.STR_HINT_INPUT_PASSWORD);
        // The arrow at the right of the name row opens the history list below it.
        form.click(ResourceId.IMG_EDIT_RIGHT, null);
        form.click(ResourceId.BTN_RED_BIG, "wan_str_login");
        form.click(ResourceId.BTN_ACCOUNT_LOGIN_LEFT, "wan_str_register_account");
        form.click(ResourceId.BTN_ACCOUNT_LOGIN_FORGET_PASSWORD, ResourceId.STR_FORGET_PASSWORD_OR_ACCOUNT);
        form.click(ResourceId.BTN_COMMON_RIGHT, ResourceId.STR_PHONE_LOGIN);
        // Fills the fields from the first remembered account.
        initData();
    }

    public void initData() {
        // Public, so it can run before onCreateView; form is null then and nothing is filled.
        if (form != null) {
            initHistory(HistoryAccountImpl.getInstance().getAccountList());
        }
    }

    @Override
    public void onClick(View v) {
        if (WanForm.is(v, ResourceId.BTN_RED_BIG)) {
            if (WanForm.filled(etName, etPassword)) {
                String name = WanForm.text(etName);
                String password = WanForm.text(etPassword);
                // The typed name and password travel with the callback, so a success stores them
                // in the account history.
                WanRequestHelper.loginByAccount(getActivity(), name, password, login(false, name, password));
            }
        } else if (WanForm.is(v, ResourceId.IMG_EDIT_RIGHT)) {
            // Lists every remembered account under the name row; picking one fills both fields.
            popHistory(HistoryAccountImpl.getInstance().getAccountList());
        } else if (WanForm.is(v, ResourceId.BTN_ACCOUNT_LOGIN_LEFT)) {
            views().showQuickRegister("account");
        } else if (WanForm.is(v, ResourceId.BTN_ACCOUNT_LOGIN_FORGET_PASSWORD)) {
            views().showPasswordFindBack("account");
        } else {
            // The only other control shown is the phone-login link, so every remaining click goes
            // to the phone login screen.
            views().showPhoneLogin();
        }
    }
}
