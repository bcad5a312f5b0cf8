/*
 * Loads the URL from the intent into a WebView whose title bar follows the page title. report is
 * the only path to PayImpl. It is reached from the page script through JsBridge, or from back and
 * the title-bar arrow. waitPay lets only the first of these through, and it is false from the
 * start for pages that are not payment pages.
 */
package com.rallabex.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rallabex.sdk.base.floatview.FloatManager;
import com.rallabex.sdk.base.impl.PayImpl;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.web.WebHelper;
import com.rallabex.sdk.ui.ResourceId;

/**
 * desc : 网页（个人中心、支付页面）。支付页面通过 WebHelper.JsName 下的 payResult 报结果，
 * 未报结果就离开支付页面算支付失败。页面关闭时显示悬浮窗打开个人中心时隐藏的 logo。
 */
public class WanWebActivity extends Activity {

    public static final String TAG_URL = "wan_web_url";
    /** true: 支付页面 */
    public static final String TAG_PAY = "wan_web_pay";

    // 支付页面且尚未报结果
    private boolean waitPay;

    /** 页面内 JS 调用：window[WebHelper.JsName].payResult(code, msg)，code 1 为支付成功 */
    public class JsBridge {
        /**
         * JavaScript interface methods are called on a WebView background thread, so the work is
         * posted to the UI thread, where waitPay is read and changed.
         */
        @JavascriptInterface
        public void payResult(final int code, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("pay result: " + code + " " + msg);
                    // Any code other than 1 is a failure, and msg is passed on to payFail as the
                    // reason.
                    report(code == 1, msg);
                    // The page closes after any reported result, whether or not it is a payment
                    // page.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(ResourceId.DIALOG_WEB));
        // Defaults to false, so a page opened without TAG_PAY never calls PayImpl.
        waitPay = getIntent().getBooleanExtra(TAG_PAY, false);
        final TextView title = findViewById(ResourceUtil.getResId(ResourceId.WEB_TITLE_TEXT));
        findViewById(ResourceUtil.getResId(ResourceId.WEB_TITLE_IMG_BACK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so it reports an unfinished payment
                // exactly as the back key does.
                onBackPressed();
            }
        });
        WebView web = WebHelper.init(this, (WebView) findViewById(ResourceUtil.getResId(ResourceId.WEB_CONTENT)));
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        web.addJavascriptInterface(new JsBridge(), WebHelper.JsName);
        web.loadUrl(getIntent().getStringExtra(TAG_URL));
    }

    private void report(boolean success, String msg) {
        // Once a result has been given, or for a page that is not a payment page, further reports
        // are ignored.
        if (!waitPay) {
            return;
        }
        waitPay = false;
        if (success) {
            PayImpl.getInstance().paySuccess();
        } else {
            PayImpl.getInstance().payFail(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before finish, so leaving without a page result counts as a failure; after a
        // result, report does nothing.
        report(false, ResourceUtil.getString("wan_str_pay_unfinished"));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every way out, including after payResult, so the floating view returns however
        // the page closes.
        FloatManager.showFloatView();
    }
}
