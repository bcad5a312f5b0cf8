/*
 * Shows an update notice whose update button opens the download URL through an ACTION_VIEW intent.
 * isMust decides the rest. A forced update hides cancel and cannot be dismissed. An optional
 * update can be cancelled by the button, the back key or an outside touch, and each of these
 * reaches the OnCancelClickListener.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.ResourceId;

/**
 * desc : 版本更新提示。创建即显示；更新打开下载地址；非强制更新时可取消，取消后继续初始化
 */
public class UpdateDialog extends Dialog {

    /**
     * Read when the dialog is cancelled, not when it is set, so it can be set after the
     * constructor has already shown the dialog.
     */
    private OnCancelClickListener onCancelClickListener;

    public UpdateDialog(final Context context, final String url, String notice, boolean isMust) {
        super(context, ResourceUtil.getStyleId(ResourceId.STYLES_DIALOG));
        setContentView(ResourceUtil.getLayoutId(ResourceId.DIALOG_TIPS));
        // A forced update disables back and outside touch, and with cancel hidden, no control
        // closes the notice.
        setCancelable(!isMust);

        ((TextView) findViewById(ResourceUtil.getResId(ResourceId.TV_TIPS_CONTENT))).setText(notice);

        TextView ok = findViewById(ResourceUtil.getResId(ResourceId.TV_TIPS_OK));
        ok.setText(ResourceUtil.getString("wan_str_update_now"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("update: " + url);
                // The dialog is not dismissed here, so it is still showing when the user comes
                // back from the browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        TextView cancel = findViewById(ResourceUtil.getResId(ResourceId.TV_TIPS_CANCEL));
        if (isMust) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel rather than dismiss, so the cancel listener runs and the button acts
                    // like the back key.
                    cancel();
                }
            });
            // Registered only for optional updates, since a forced one can never be cancelled.
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtil.i("update canceled");
                    // The listener is set after construction and may never be set at all, hence
                    // the null check.
                    if (onCancelClickListener != null) {
                        onCancelClickListener.cancelClick();
                    }
                }
            });
        }
        // Shown from the constructor, so creating the dialog is enough, and the context must be
        // able to show a window at that moment.
        show();
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface OnCancelClickListener {
        void cancelClick();
    }
}
