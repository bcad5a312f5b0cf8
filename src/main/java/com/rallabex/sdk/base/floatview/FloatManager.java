/*
 * Holds at most one floating logo view in a static field: a view is created only when the init
 * params have show_win equal to 1 and none exists yet, and removal tears it down and clears the
 * field so a later create call can build a new one.
 */
package com.rallabex.sdk.base.floatview;

import android.content.Context;

import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.utils.LogUtil;

public class FloatManager {
    private static volatile FloatView logoFloatView;

    public static void createLogoFloatView(Context context) {
        if (InitImpl.getInstance().getInitParam() != null && InitImpl.getInstance().getInitParam().show_win == 1) {
            LogUtil.i("show float win");
            if (logoFloatView == null) {
                logoFloatView = new FloatView(context);
            }
        } else {
            LogUtil.i("hind float win");
        }

    }

    public static void removeLogoFloatView() {
        if (logoFloatView != null) {
            logoFloatView.removeMenu();
            logoFloatView.remove();
            logoFloatView = null;
        }
    }

    public static void showFloatView() {
        if (logoFloatView != null) {
            logoFloatView.showLogo();
        }
    }
}
