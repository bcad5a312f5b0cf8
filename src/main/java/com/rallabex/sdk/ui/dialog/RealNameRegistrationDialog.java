/*
 * Collects a real name and an id number, submits them through realNameConfirm, and reports success
 * with onOk and closing with onCancel. The caller's tip text is shown above the fields, and type
 * is only logged. WanPayActivity opens this dialog when the server says the user is not verified,
 * and it marks the user verified on onOk.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

/**
 * Real name and id number -> /user/setidcard, for a login or a pay (type). onOk when accepted;
 * closing dismisses it and calls onCancel.
 */
public class RealNameRegistrationDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final DialogClickCallBack callBack;
    private final EditText etName;
    private final EditText etId;

    public static RealNameRegistrationDialog getInstance(Activity activity, String tips, String type, DialogClickCallBack callBack) {
        // type appears only in this log line; the dialog behaves the same for every type.
        LogUtil.i("real name for " + type);
        RealNameRegistrationDialog dialog = new RealNameRegistrationDialog(activity, tips, callBack);
        dialog.show();
        return dialog;
    }

    private RealNameRegistrationDialog(Activity activity, String tips, DialogClickCallBack callBack) {
        super(activity, ResourceUtil.getStyleId(ResourceId.STYLES_DIALOG));
        this.activity = activity;
        this.callBack = callBack;
        // Not cancelable, so back and outside touches are ignored and the user must choose confirm
        // or cancel.
        setCancelable(false);
        WanForm form = new WanForm(activity, ResourceId.DIALOG_REAL_NAME, this);
        form.title(ResourceId.STR_REAL_NAME_REGISTRATION);
        ((TextView) form.find(ResourceId.TV_TIPS_CONTENT)).setText(tips);
        etName = form.input(ResourceId.LY_REAL_NAME_VIEW, null);
        etName.setHint(ResourceId.STR_INPUT_REAL_NAME);
        etId = form.input(ResourceId.LY_REAL_ID_VIEW, null);
        etId.setHint(ResourceId.STR_INPUT_REAL_ID);
        form.click(ResourceId.TV_REAL_NAME_CANCEL, null);
        form.click(ResourceId.TV_REAL_NAME_CONFIRM, null);
        setContentView(form.root);
    }

    @Override
    public void onClick(View v) {
        if (WanForm.is(v, ResourceId.TV_REAL_NAME_CONFIRM)) {
            // filled stops at the first empty field and toasts its hint, so no request is sent
            // until both fields are entered.
            if (WanForm.filled(etName, etId)) {
                WanRequestHelper.realNameConfirm(activity, WanForm.text(etName), WanForm.text(etId), new WanForm.Answer() {
                    @Override
                    public void onHttpSuccess(String data) {
                        // dismiss comes first, then onOk; in WanPayActivity that marks the user
                        // verified and continues to the limit check.
                        dismiss();
                        callBack.onOk();
                    }
                });
            }
        } else {
            // Only the confirm id is tested, so the cancel button, or any other clicked view,
            // closes the dialog with onCancel.
            dismiss();
            callBack.onCancel(this);
        }
    }
}
