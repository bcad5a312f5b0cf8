/*
 * Logs in by phone and SMS code. The code button asks for a login code for the typed phone, and
 * the main button sends the phone and code to log in. The two lower buttons switch to
 * phone-password or account login without sending anything.
 */
package com.rallabex.sdk.ui.fragment;

import android.view.View;

import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

/**
 * Phone and SMS code: /phone/getcode, then /phone/codelogin.
 */
public class WanVerificationCodeLoginFragment extends WanBaseFragment {

    @Override
    protected void initView() {
        form.title(ResourceId.STR_VERIFICATION_CODE_LOGIN);
        etName = form.input(ResourceId.LY_ACCOUNT_VIEW, ResourceId.STR_HINT_INPUT_PHONE_NUMBER);
        etCode = form.input(ResourceId.LY_VERIFICATION_CODE_VIEW, ResourceId.STR_HINT_INPUT_VERIFICATION_CODE);
        form.click(ResourceId.BTN_GET_VERIFICATION_CODE, null);
        form.click(ResourceId.BTN_RED_BIG, "wan_str_login");
        form.click(ResourceId.BTN_COMMON_LEFT, ResourceId.STR_PHONE_PASSWORD_LOGIN);
        form.click(ResourceId.BTN_COMMON_RIGHT, ResourceId.STR_ACCOUNT_LOGIN);
    }

    @Override
    public void onClick(View v) {
        String phone = WanForm.text(etName);
        if (WanForm.is(v, ResourceId.BTN_GET_VERIFICATION_CODE)) {
            if (WanForm.filled(etName)) {
                // Uses the phone-login code request, not getCodeBeforeLogin with a purpose, which
                // register and reset use.
                WanRequestHelper.getPhoneLoginCode(getActivity(), phone, WanForm.codeSent());
            }
        } else if (WanForm.is(v, ResourceId.BTN_RED_BIG)) {
            if (WanForm.filled(etName, etCode)) {
                // This flow has no password, so null takes its place in the login callback.
                WanRequestHelper.loginByPhoneCode(getActivity(), phone, WanForm.text(etCode), login(true, phone, null));
            }
        } else if (WanForm.is(v, ResourceId.BTN_COMMON_LEFT)) {
            views().showPhoneLogin();
        } else {
            views().showAccountLogin();
        }
    }
}
