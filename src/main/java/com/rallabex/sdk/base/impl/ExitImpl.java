/*
 * Builds and shows a fresh exit dialog on every call, with its style and layout looked up by name.
 * The OK handler dismisses the dialog, records the exit event in EventCountUtil and then calls the
 * game's ExitCallback. Nothing prevents two calls from stacking two dialogs.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.rallabex.sdk.base.callback.ExitCallback;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.ResourceId;

/**
 * desc : 退出游戏弹窗；确认才回调 onExit，取消只关闭弹窗
 */
public class ExitImpl {

    private static ExitImpl instance;

    /**
     * Lazily creates the one shared instance under a class lock; the class keeps no state of its
     * own.
     */
    public static ExitImpl getInstance() {
        if (instance == null) {
            synchronized (ExitImpl.class) {
                if (instance == null) {
                    instance = new ExitImpl();
                }
            }
        }
        return instance;
    }

    public void exit(Activity activity, final ExitCallback callback) {
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(ResourceId.STYLES_DIALOG));
        dialog.setContentView(ResourceUtil.getLayoutId(ResourceId.DIALOG_EXIT));
        dialog.findViewById(ResourceUtil.getResId(ResourceId.TV_TIPS_OK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("确认退出游戏");
                // Dismissed first, so the dialog is already closed when onExit runs.
                dialog.dismiss();
                EventCountUtil.exit();
                // callback must be non-null, or the OK tap throws here.
                callback.onExit();
            }
        });
        dialog.findViewById(ResourceUtil.getResId(ResourceId.TV_TIPS_CANCEL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
