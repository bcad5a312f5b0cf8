/*
 * Serves two register flows on one form, switched by setType: phone register with an SMS code, or
 * account register with a quick-register shortcut. showType swaps the title and name hint, and
 * shows either the code field or the quick-register button. It runs from initView and again from
 * setType once the form exists, so setType may come before or after the view is built. A quick
 * register fills the form with the server's account and password, saves a picture of the form to
 * the gallery and completes the login.
 */
package com.rallabex.sdk.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;

import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

/**
 * Type "account": a chosen account and password -> /user/register, or the quick register
 * (/user/quickreg), whose account and password are shown and saved to the gallery as a picture.
 * Type "phone": phone, SMS code (/user/smsnologin) and password -> /user/register.
 */
public class WanQuickRegisterFragment extends WanBaseFragment {

    private boolean phone;

    /**
     * Before initView the form is null, so only the flag is stored; initView applies it later
     * through showType.
     */
    public void setType(String type) {
        phone = "phone".equals(type);
        if (form != null) {
            showType();
        }
    }

    @Override
    protected void initView() {
        // The hint is left null here because showType sets it according to the type.
        etName = form.input(ResourceId.LY_ACCOUNT_VIEW, null);
        etCode = form.input(ResourceId.LY_VERIFICATION_CODE_VIEW, ResourceId.STR_HINT_INPUT_VERIFICATION_CODE);
        etPassword = form.input(ResourceId.LY_PASSWORD_VIEW, ResourceId.STR_HINT_INPUT_PASSWORD);
        form.click(ResourceId.BTN_GET_VERIFICATION_CODE, null);
        form.click(ResourceId.BTN_RED_BIG, "wan_str_register");
        form.click(ResourceId.BTN_COMMON_LEFT, ResourceId.STR_REGISTER_QUICKLY);
        form.click(ResourceId.BTN_COMMON_RIGHT, ResourceId.STR_BACK_TO_LOGIN);
        showType();
    }

    private void showType() {
        form.title(phone ? "wan_str_register_phone" : "wan_str_register_account");
        etName.setHint(ResourceUtil.getStringId(phone ? ResourceId.STR_HINT_INPUT_PHONE_NUMBER : ResourceId.STR_HINT_INPUT_ACCOUNT));
        // The code field exists only in the phone flow, and the quick-register button only in the
        // account flow.
        form.find(ResourceId.LY_VERIFICATION_CODE_VIEW).setVisibility(phone ? View.VISIBLE : View.GONE);
        form.find(ResourceId.BTN_COMMON_LEFT).setVisibility(phone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String name = WanForm.text(etName);
        String password = WanForm.text(etPassword);
        if (WanForm.is(v, ResourceId.BTN_GET_VERIFICATION_CODE)) {
            if (WanForm.filled(etName)) {
                WanRequestHelper.getCodeBeforeLogin(getActivity(), name, "register", WanForm.codeSent());
            }
        } else if (WanForm.is(v, ResourceId.BTN_RED_BIG)) {
            // The phone flow sends an empty account, the typed name as the phone, and the code.
            // The account flow sends the name as the account with an empty phone and code. If the
            // fields needed by the type are not filled, nothing is sent.
            if (phone && WanForm.filled(etName, etCode, etPassword)) {
                WanRequestHelper.register(getActivity(), "", password, name, WanForm.text(etCode), login(true, name, password));
            } else if (!phone && WanForm.filled(etName, etPassword)) {
                WanRequestHelper.register(getActivity(), name, password, "", "", login(false, name, password));
            }
        } else if (WanForm.is(v, ResourceId.BTN_COMMON_LEFT)) {
            WanRequestHelper.quickRegister(getActivity(), new WanForm.Answer() {
                @Override
                public void onHttpSuccess(String data) {
                    quickRegistered(data);
                }
            });
        } else if (phone) {
            views().showPhoneLogin();
        } else {
            views().showAccountLogin();
        }
    }

    private void quickRegistered(String data) {
        String account = JsonUtils.getStringValue(data, "account");
        String password = JsonUtils.getStringValue(data, "password");
        etName.setText(account);
        // Switching to plain text unmasks the generated password, so it is readable in the picture
        // taken next.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        etPassword.setText(password);
        View view = form.root;
        // The bitmap takes the form's current size, so the form must already be laid out;
        // createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The account serves as the picture's title in the gallery.
        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, account, null);
        ToastUtil.showShort(ResourceId.STR_SAVE_SCREEN_SHOT_SUCCESS);
        // The full reply goes to loginSuccess unchanged, flagged false just like the account
        // register.
        loginSuccess(false, account, password, data);
    }
}
