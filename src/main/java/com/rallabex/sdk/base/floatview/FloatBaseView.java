/*
 * Base for views shown in their own window through the WindowManager: the constructor fetches the
 * window service and fills one LayoutParams object that subclasses position and pass to addView
 * and updateViewLayout, while small helpers forward resource and screen-size lookups to
 * ResourceUtil and ScreenUtils.
 */
package com.rallabex.sdk.base.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ScreenUtils;

public class FloatBaseView extends LinearLayout {
    protected Context context;
    protected WindowManager.LayoutParams baseLayoutParams;
    protected WindowManager windowManager;

    public FloatBaseView(Context context) {
        super(context);
        this.context = context;
        // Subclasses use this manager to add, move and remove this same view, so it must be the
        // window service of the context given here.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (baseLayoutParams == null) {
            baseLayoutParams = new WindowManager.LayoutParams();
        }
        baseLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        baseLayoutParams.format = PixelFormat.RGBA_8888;
        // With left-top gravity the x and y of these params are pixel offsets from the screen's
        // top-left corner, so x = 0 puts the window on the left edge.
        baseLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置不拦截其它悬浮窗的点击事件
        baseLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    protected int getResId(String name) {
        return ResourceUtil.getResId(name);
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(name);
    }

    // 获得状态栏的高度
    protected int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    // 获取屏幕的宽度
    protected int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    // 获取屏幕的高度
    protected int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
