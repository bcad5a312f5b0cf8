/*
 * Shows phone-and-password login along with the saved phones. initView builds the form and fills
 * the history. onClick either sends the login or switches to code login, password recovery, phone
 * register or account login. Recovery and register are opened with type "phone" so that they come
 * back to this screen.
 */
package com.rallabex.sdk.ui.fragment;

import android.view.View;

import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

/**
 * Phone and password -> /phone/pwdlogin.
 */
public class WanPhoneLoginFragment extends WanBaseFragment {

    @Override
    protected void initView() {
        form.title(ResourceId.STR_PHONE_LOGIN);
        etName = form.input(ResourceId.LY_ACCOUNT_VIEW, ResourceId.STR_HINT_INPUT_PHONE_NUMBER);
        etPassword = form.input(ResourceId.LY_PASSWORD_VIEW, ResourceId.STR_HINT_INPUT_PASSWORD);
        form.click(ResourceId.IMG_EDIT_RIGHT, null);
        form.click(ResourceId.BTN_RED_BIG, "wan_str_login");
        form.click(ResourceId.BTN_ACCOUNT_LOGIN_LEFT, ResourceId.STR_VERIFICATION_CODE_LOGIN);
        form.click(ResourceId.BTN_ACCOUNT_LOGIN_FORGET_PASSWORD, ResourceId.STR_FORGET_PASSWORD);
        form.click(ResourceId.BTN_COMMON_LEFT, "wan_str_register_phone");
        form.click(ResourceId.BTN_COMMON_RIGHT, ResourceId.STR_ACCOUNT_LOGIN);
        initData();
    }

    /**
     * Public so the history can be reloaded from outside. The null check lets it be called before
     * initView has built the form; in that case initView loads the history itself when it runs.
     */
    public void initData() {
        if (form != null) {
            initHistory(HistoryAccountImpl.getInstance().getPhoneList());
        }
    }

    @Override
    public void onClick(View v) {
        if (WanForm.is(v, ResourceId.BTN_RED_BIG)) {
            if (WanForm.filled(etName, etPassword)) {
                String phone = WanForm.text(etName);
                String password = WanForm.text(etPassword);
                // The same phone and password go both to the request and to the callback built by
                // login, which gets them once the reply arrives.
                WanRequestHelper.loginByPhonePassword(getActivity(), phone, password, login(true, phone, password));
            }
        } else if (WanForm.is(v, ResourceId.IMG_EDIT_RIGHT)) {
            // The icon at the right of the field opens the saved phone list, read fresh on each
            // click.
            popHistory(HistoryAccountImpl.getInstance().getPhoneList());
        } else if (WanForm.is(v, ResourceId.BTN_ACCOUNT_LOGIN_LEFT)) {
            views().showPhoneCodeLogin();
        } else if (WanForm.is(v, ResourceId.BTN_ACCOUNT_LOGIN_FORGET_PASSWORD)) {
            views().showPasswordFindBack("phone");
        } else if (WanForm.is(v, ResourceId.BTN_COMMON_LEFT)) {
            views().showQuickRegister("phone");
        } else {
            // Every other registered click, which here is the account-login button, falls through
            // to the account login screen.
            views().showAccountLogin();
        }
    }
}
