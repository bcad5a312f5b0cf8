/*
 * Base for dialog button handlers. Subclasses must supply onOk; onCancel dismisses by default and
 * skips a null dialog.
 */
package com.rallabex.sdk.base.callback;

import android.app.Dialog;

public abstract class DialogClickCallBack {

    public abstract void onOk();

    /**
     * Closes the dialog; overriders call super to keep that.
     */
    public void onCancel(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
