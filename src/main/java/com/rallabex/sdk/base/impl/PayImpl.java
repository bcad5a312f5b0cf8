/*
 * Guards and launches payment. pay stores the order and callback, then rejects overlapping calls
 * through isPaying and calls too close together through a timestamp in SpUtil. If both checks
 * pass, it opens WanPayActivity, which can read the order through getPayInfo. paySuccess or
 * payFail must be called to clear isPaying; until then, every later pay call is ignored.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.content.Intent;

import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.activity.WanPayActivity;

/**
 * desc : 支付逻辑实现
 */

public class PayImpl {

    private static PayImpl instance;

    private boolean isPaying = false;
    private PayInfo payInfo;
    private PayCallback payCallback;

    public static PayImpl getInstance() {
        if (instance == null) {
            synchronized (PayImpl.class) {
                if (instance == null) {
                    instance = new PayImpl();
                }
            }
        }
        return instance;
    }


    private void setPayTime() {
        SpUtil.put("wan_pay", System.currentTimeMillis());
    }

    private boolean canPayAgain() {
        long lastTime = (Long) SpUtil.get("wan_pay", 0L);
        long currentTime = System.currentTimeMillis();

        // Whole seconds are compared, so 3999 ms since the last pay gives 3 and is refused, while
        // 4000 ms gives 4 and is allowed; with no stored time, the default 0 allows it.
        return (currentTime - lastTime) / 1000 > 3;
    }

    public void pay(Activity context, PayInfo payInfo, PayCallback payCallback) {

        this.payCallback = payCallback;
        this.payInfo = payInfo;

        LogUtil.i(payInfo.toString());

        if (isPaying) {
            LogUtil.i("is paying, return");
            return;
        }
        // Set before the rate check, so the refused path relies on payFail to reset it.
        isPaying = true;

        if (canPayAgain()) {
            setPayTime();

            Intent intent = new Intent(context, WanPayActivity.class);
            context.startActivity(intent);
        } else {
            payFail("支付请求过于频繁，请稍微再试！");
        }
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * 支付成功-各种处理
     */
    public void paySuccess() {

        EventCountUtil.setPurchase(payInfo);

        isPaying = false;
        if (payCallback != null) {
            payCallback.onSuccess();
        }
    }

    /**
     * 支付失败
     */
    public void payFail(String msg) {
        isPaying = false;

        if (payCallback != null) {
            payCallback.onError(msg);
        }
    }
}
