/*
 * Collects a phone number and an SMS code, asks the server first to send the code and then to bind
 * the phone, and tells the caller the outcome through DialogClickCallBack. One click listener
 * handles the three buttons that WanForm reveals. Anything other than the get-code and confirm
 * buttons is treated as close. Because the dialog is not cancelable, the user leaves it only
 * through its buttons.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

/**
 * Phone and SMS code (/user/sms) -> /user/setphone. onOk when bound; closing dismisses it and
 * calls onCancel.
 */
public class PhoneBindingDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final DialogClickCallBack callBack;
    private final EditText etPhone;
    private final EditText etCode;

    /**
     * Shows the dialog at once; callers need the returned instance only if they want to act on it
     * later.
     */
    public static PhoneBindingDialog getInstance(Activity activity, DialogClickCallBack callBack) {
        PhoneBindingDialog dialog = new PhoneBindingDialog(activity, callBack);
        dialog.show();
        return dialog;
    }

    private PhoneBindingDialog(Activity activity, DialogClickCallBack callBack) {
        super(activity, ResourceUtil.getStyleId(ResourceId.STYLES_DIALOG));
        this.activity = activity;
        this.callBack = callBack;
        setCancelable(false);
        WanForm form = new WanForm(activity, ResourceId.FRAGMENT_BINDING_PHONE, this);
        form.title("wan_str_bind_phone");
        etPhone = form.input(ResourceId.LY_ACCOUNT_VIEW, ResourceId.STR_HINT_INPUT_PHONE_NUMBER);
        etCode = form.input(ResourceId.LY_VERIFICATION_CODE_VIEW, ResourceId.STR_HINT_INPUT_VERIFICATION_CODE);
        // A null text keeps the layout's own label on the code button.
        form.click(ResourceId.BTN_GET_VERIFICATION_CODE, null);
        form.click(ResourceId.BTN_RED_BIG, "wan_str_confirm");
        form.click(ResourceId.BTN_COMMON_LEFT, "wan_str_close");
        setContentView(form.root);
    }

    @Override
    public void onClick(View v) {
        // Read for both requests; the code button checks only the phone field, while confirm
        // checks both fields.
        String phone = WanForm.text(etPhone);
        if (WanForm.is(v, ResourceId.BTN_GET_VERIFICATION_CODE)) {
            if (WanForm.filled(etPhone)) {
                WanRequestHelper.getBindPhoneCode(activity, phone, WanForm.codeSent());
            }
        } else if (WanForm.is(v, ResourceId.BTN_RED_BIG)) {
            if (WanForm.filled(etPhone, etCode)) {
                WanRequestHelper.bindPhone(activity, phone, WanForm.text(etCode), new WanForm.Answer() {
                    @Override
                    public void onHttpSuccess(String data) {
                        // Dismissed before onOk, so the caller's next step runs with this dialog
                        // already closed.
                        dismiss();
                        callBack.onOk();
                    }
                });
            }
        } else {
            // The close button, and any other clicked view, ends here: the dialog closes and the
            // caller receives onCancel with it.
            dismiss();
            callBack.onCancel(this);
        }
    }
}
