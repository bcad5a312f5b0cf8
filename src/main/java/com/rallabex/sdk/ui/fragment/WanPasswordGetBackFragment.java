/*
 * Runs the password reset for one login type. setType picks phone or account, initView builds the
 * phone, code and new-password form, and onClick sends either the SMS code request or the reset
 * itself. When the reset succeeds, the new password is stored in the history for the type, and the
 * matching login screen is refreshed and shown. If setType is never called, the fragment acts as
 * the account type.
 */
package com.rallabex.sdk.ui.fragment;

import android.view.View;

import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

/**
 * Phone, SMS code (/user/smsnologin) and new password -> /user/resetpassnologin, then back to the
 * login screen of the type, which shows the new password.
 */
public class WanPasswordGetBackFragment extends WanBaseFragment {

    /**
     * True only for type "phone". Any other type, or none, means the account flow, which decides
     * both the history list written to and the login screen returned to.
     */
    private boolean phone;

    public void setType(String type) {
        phone = "phone".equals(type);
    }

    @Override
    protected void initView() {
        form.title(ResourceId.STR_GET_BACK_PASSWORD);
        etName = form.input(ResourceId.LY_ACCOUNT_VIEW, ResourceId.STR_HINT_INPUT_PHONE_NUMBER);
        etCode = form.input(ResourceId.LY_VERIFICATION_CODE_VIEW, ResourceId.STR_HINT_INPUT_VERIFICATION_CODE);
        etPassword = form.input(ResourceId.LY_PASSWORD_VIEW, ResourceId.STR_HINT_INPUT_PASSWORD);
        form.click(ResourceId.BTN_GET_VERIFICATION_CODE, null);
        form.click(ResourceId.BTN_RED_BIG, ResourceId.STR_RESET_PASSWORD);
        form.click(ResourceId.BTN_COMMON_RIGHT, ResourceId.STR_BACK_TO_LOGIN);
    }

    @Override
    public void onClick(View v) {
        // Both values are read when the button is clicked and captured by the reset callback, so
        // edits made while the request is pending do not change what gets saved.
        final String phoneNumber = WanForm.text(etName);
        final String password = WanForm.text(etPassword);
        if (WanForm.is(v, ResourceId.BTN_GET_VERIFICATION_CODE)) {
            if (WanForm.filled(etName)) {
                // The "reset" purpose sets this SMS request apart from the "register" one that the
                // register screen sends with the same helper.
                WanRequestHelper.getCodeBeforeLogin(getActivity(), phoneNumber, "reset", WanForm.codeSent());
            }
        } else if (WanForm.is(v, ResourceId.BTN_RED_BIG)) {
            if (WanForm.filled(etName, etCode, etPassword)) {
                WanRequestHelper.resetPassword(getActivity(), phoneNumber, WanForm.text(etCode), password, new WanForm.Answer() {
                    @Override
                    public void onHttpSuccess(String data) {
                        ToastUtil.showShort("密码已重置");
                        reset(phoneNumber, password, JsonUtils.getStringValue(data, "account"));
                    }
                });
            }
        } else if (phone) {
            // Any other registered click, which here is only the back-to-login button, returns to
            // the login screen of the type without sending or saving anything.
            views().showPhoneLogin();
        } else {
            views().showAccountLogin();
        }
    }

    /**
     * The new password is remembered for the phone, or for the account the server names as the
     * phone's (none when it names none).
     */
    private void reset(String phoneNumber, String password, String account) {
        // For the phone type the typed number is the history key. For the account type the account
        // from the reply is the key, so an empty reply key gives whatever JsonUtils returns for a
        // missing value.
        if (phone) {
            HistoryAccountImpl.getInstance().addNewPhone(phoneNumber, password);
            views().updateAndBackPhoneLogin();
        } else {
            HistoryAccountImpl.getInstance().addNewAccount(account, password);
            views().updateAndBackAccountLogin();
        }
    }
}
