/*
 * Draggable floating logo in its own window. The constructor inflates two logo images, shows them
 * and adds the window at the left edge, then a five-second timer sends a message whose handler
 * half-hides the logo against its edge. A touch cancels that timer and restores the full logo;
 * dragging moves the window by rewriting the shared layout params, release snaps it left or right
 * by comparing x with half the screen width, a tap without drag opens the web center page, and
 * each release restarts the timer.
 */
package com.rallabex.sdk.base.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.ui.activity.WanWebActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class FloatView extends FloatBaseView {
    private ImageView imgLogoBgLeft;
    private ImageView imgLogoBgRight;
    /**
     * Finger position inside the view at ACTION_DOWN; dragging subtracts it from the raw screen
     * position so the same point of the view stays under the finger.
     */
    private float xDownInScreen = 0, yDownInScreen = 0;
    public boolean isLogoHide = false;
    private boolean hasMove = false;
    private View rootView;
    private ScheduledExecutorService timer;
    private static final int MSG_HIDE_FLOAT_VIEW = 1;

    /**
     * Field initializers run after the superclass constructor, so this refers to the same
     * LayoutParams object FloatBaseView built, and changing x or y here changes the window's own
     * params.
     */
    private WindowManager.LayoutParams paramsFloat = baseLayoutParams;

    public FloatView(Context context) {
        super(context);
        initView();
        showLogo();
        add();
    }

    ScheduledFuture future;

    public void cancelTimerTask() {
        if (future != null) {
            future.cancel(true);
        }
    }

    public void startTimerTask() {
        if (timer == null) {
            // One worker thread is created lazily and reused; remove() shuts it down and nulls it,
            // so a later start builds a new one.
            timer = new ScheduledThreadPoolExecutor(1);
        }
        future = timer.schedule(new Runnable() {
            @Override
            public void run() {
                // The task runs on the executor thread, so it only sends a message and leaves the
                // view change to FloatHandler.
                if (floatHandler != null) {
                    floatHandler.sendEmptyMessage(MSG_HIDE_FLOAT_VIEW);
                }
            }
        }, 5, TimeUnit.SECONDS);

    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(getLayoutId("wan_view_float"), this);

        imgLogoBgLeft = rootView.findViewById(getResId("wan_img_float_logo_bg_left"));
        imgLogoBgRight = rootView.findViewById(getResId("wan_img_float_logo_bg_right"));
        imgLogoBgLeft.setBackgroundResource(ShowCompanyInfoUtils.getFloatLeftIcon());
        imgLogoBgRight.setBackgroundResource(ShowCompanyInfoUtils.getFloatRightIcon());
    }

    public class FloatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_FLOAT_VIEW) {
                changeLogo();
            }
        }

    }

    public FloatHandler floatHandler = new FloatHandler();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xInScreen = event.getRawX();
        // Raw y is reduced by the status bar height, matching add(), which also measures y from
        // below the status bar.
        float yInScreen = event.getRawY() - getStatusBarHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelTimerTask();
                hasMove = false;
                if (isLogoHide) {
                    showLogo();
                }
                // 手指按下时记录必要数据
                xDownInScreen = event.getX();
                yDownInScreen = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                setViewStopPosition();
                if (!hasMove) {
                    showMenu();
                }
                startTimerTask();
                break;
            case MotionEvent.ACTION_MOVE:
                int dimenOver = 5;
                // A drag counts only once the finger leaves the down point by more than 5 px on
                // either axis, so a 4 px jitter still lets ACTION_UP treat the gesture as a tap.
                boolean isMoveX = Math.abs(event.getX() - xDownInScreen) > dimenOver;
                boolean isMoveY = Math.abs(event.getY() - yDownInScreen) > dimenOver;
                if (isMoveX || isMoveY) {
                    hasMove = true;
                    // 手指移动的时候更新小悬浮窗的位置
                    paramsFloat.x = (int) (xInScreen - xDownInScreen);
                    paramsFloat.y = (int) (yInScreen - yDownInScreen);
                    updateFloatView();
                    removeMenu();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                removeMenu();
                break;
            default:
                break;
        }

        return true;
    }

    public void showLogo() {
        rootView.setVisibility(VISIBLE);
        imgLogoBgLeft.setBackgroundResource(ShowCompanyInfoUtils.getFloatLeftIcon());
        imgLogoBgRight.setBackgroundResource(ShowCompanyInfoUtils.getFloatRightIcon());
        imgLogoBgRight.setVisibility(VISIBLE);
        imgLogoBgLeft.setVisibility(VISIBLE);
        isLogoHide = false;
    }

    public void changeLogo() {
        // After setViewStopPosition x is either 0 or the screen width, so x == 0 means the left
        // edge: there the right image is hidden and the left image takes the right icon, mirrored
        // for the right edge.
        boolean isLeft = paramsFloat.x == 0;
        removeMenu();
        if (isLeft) {
            // 贴边隐藏
            imgLogoBgRight.setVisibility(INVISIBLE);
            imgLogoBgLeft.setBackgroundResource(ShowCompanyInfoUtils.getFloatRightIcon());
        } else {
            imgLogoBgLeft.setVisibility(INVISIBLE);
            imgLogoBgRight.setBackgroundResource(ShowCompanyInfoUtils.getFloatLeftIcon());
        }
        isLogoHide = true;
    }

    /**
     * 如果手指离开屏幕时,浮标的位置x大于屏幕宽度的一半,则浮标手指离开时贴边到右边隐藏
     * 否则就贴边到左边隐藏
     */
    private void setViewStopPosition() {
        int halfWidth = getScreenWidth() / 2;
        if (paramsFloat.x > halfWidth) {
            // Example: on a 1080 px wide screen half is 540, so a release at x = 600 moves to x =
            // 1080 and one at x = 540 goes to 0.
            paramsFloat.x = getScreenWidth();
        } else {
            paramsFloat.x = 0;
        }
        updateFloatView();
    }

    /**
     * 用于更新小悬浮窗在屏幕中的位置
     */
    public void updateFloatView() {
        windowManager.updateViewLayout(this, paramsFloat);
    }

    /**
     * 显示弹出菜单
     */
    private void showMenu() {
        String url = InitImpl.getInstance().getInitParam().getH5_center_url();
        url += "?token=" + LoginImpl.getInstance().getUserInfoToken();
        Intent intent = new Intent(context, WanWebActivity.class);
        intent.putExtra(WanWebActivity.TAG_URL, url);
        context.startActivity(intent);
        // The whole logo stays hidden after the page opens; showLogo, reached through
        // FloatManager.showFloatView, makes it visible again.
        rootView.setVisibility(View.GONE);
    }

    protected void removeMenu() {

    }

    /**
     * 将小悬浮窗添加到屏幕中
     */
    public void add() {
        paramsFloat.x = 0;
        // Starts at the left edge, a quarter down the screen less the status bar, e.g. 2400 / 4 -
        // 80 = 520 px.
        paramsFloat.y = getScreenHeight() / 4 - getStatusBarHeight();
        paramsFloat.width = WindowManager.LayoutParams.WRAP_CONTENT;
        paramsFloat.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(this, paramsFloat);
        startTimerTask();
    }

    public void remove() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        removeMenu();
        windowManager.removeView(this);
    }
}
