/*
 * Runs the payment steps in order: the real-name check, the amount-limit check, then the list of
 * pay methods shown in a grid. Choosing a method requests an order and opens its pay_url in
 * WanWebActivity, which then reports the result. All steps share the handed flag. Once a failure
 * is reported or the order page is opened, later answers are ignored, so PayImpl hears at most one
 * outcome from this screen.
 */
package com.rallabex.sdk.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.impl.PayImpl;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.dialog.RealNameRegistrationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc : 支付页：实名、限额检查后列出支付方式，选中后下单并在 WanWebActivity 打开支付页面。
 * 离开本页而未交给支付页面时 payFail 一次。
 */
public class WanPayActivity extends Activity {

    /**
     * Read once in onCreate from PayImpl; its amount drives the limit check, the pay list and the
     * order request.
     */
    private PayInfo payInfo;
    private GridView gvPayWay;
    /**
     * Rows for the grid adapter, each with type, name and icon; a grid position is an index into
     * this list.
     */
    private final List<Map<String, Object>> payWays = new ArrayList<>();
    // 结果已交出（失败已回调或已交给支付页面）
    private boolean handed = false;

    /** 本页仍在等结果时才往下走；失败统一 payFail */
    private abstract class Step extends HttpCallback {
        @Override
        public void onHttpSuccess(String data) {
            // A late answer that arrives after the screen has failed or handed off is dropped, so
            // no further step starts.
            if (!handed) {
                next(data);
            }
        }

        @Override
        public void onHttpError(String msg) {
            // Any step's error ends the payment through fail, which does nothing once the outcome
            // has been given.
            fail(msg);
        }

        abstract void next(String data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(ResourceId.FRAGMENT_PAY));
        payInfo = PayImpl.getInstance().getPayInfo();
        ((TextView) findViewById(ResourceUtil.getResId(ResourceId.TV_PAY_AMOUNT)))
                .setText(getString(ResourceUtil.getStringId("wan_str_pay_amount"), payInfo.amount));
        ((TextView) findViewById(ResourceUtil.getResId(ResourceId.TV_PAY_DESC)))
                .setText(getString(ResourceUtil.getStringId("wan_str_pay_desc"), payInfo.itemName, payInfo.count));
        gvPayWay = findViewById(ResourceUtil.getResId(ResourceId.GV_PAY_WAY));
        // The adapter is built from payWays itself, so the clicked position always matches the
        // row's type.
        gvPayWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                order((String) payWays.get(position).get("type"));
            }
        });
        // Starts the chain; each step calls the next one only from its success callback.
        checkIdentify();
    }

    private void checkIdentify() {
        WanRequestHelper.payCheckIdentify(this, new Step() {
            @Override
            void next(String data) {
                // 1 means the user is already verified and goes straight to the limit check; any
                // other value opens the registration dialog.
                if (JsonUtils.getIntValue(data, "identify_status") == 1) {
                    checkMoney();
                    return;
                }
                // The dialog's tip text is the server's identify_msg.
                RealNameRegistrationDialog.getInstance(WanPayActivity.this,
                        JsonUtils.getStringValue(data, "identify_msg"), "pay", new DialogClickCallBack() {
                            @Override
                            public void onOk() {
                                // The dialog calls onOk only after its own realNameConfirm request
                                // succeeds, so the user is marked verified locally before the
                                // limit check continues.
                                LoginImpl.getInstance().setRealName(true);
                                checkMoney();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                super.onCancel(dialog);
                                // Closing the dialog without registering ends the payment with a
                                // failure.
                                fail(ResourceUtil.getString("wan_str_pay_no_real_name"));
                            }
                        });
            }
        });
    }

    private void checkMoney() {
        WanRequestHelper.payCheckMoneyLimit(this, payInfo.amount, new Step() {
            @Override
            void next(String data) {
                // The answer body is not read; only reaching success lets the payment go on.
                getPayList();
            }
        });
    }

    private void getPayList() {
        WanRequestHelper.getPayList(this, payInfo.amount, new Step() {
            @Override
            void next(String data) {
                try {
                    // Expects an object whose list holds entries with type and name; a missing key
                    // or malformed JSON throws, and the payment fails.
                    JSONArray list = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject way = list.getJSONObject(i);
                        Map<String, Object> item = new HashMap<>();
                        item.put("type", way.getString("type"));
                        item.put("name", way.getString("name"));
                        // The icon comes from the type through iconName, not from the display
                        // name.
                        item.put("icon", ResourceUtil.getResMipmap(iconName(way.getString("type"))));
                        payWays.add(item);
                    }
                } catch (Exception e) {
                    fail("支付方式有误：" + e.getMessage());
                    return;
                }
                // The adapter is set only after the whole list has parsed; an empty list gives an
                // empty grid.
                gvPayWay.setAdapter(new SimpleAdapter(WanPayActivity.this, payWays,
                        ResourceUtil.getLayoutId(ResourceId.ITEM_PAY_WAY), new String[]{"name", "icon"},
                        new int[]{ResourceUtil.getResId(ResourceId.TV_ITEM_PAY_WAY_NAME),
                                ResourceUtil.getResId(ResourceId.IMG_ITEM_PAY_WAY_ICON)}));
            }
        });
    }

    /**
     * Maps the three known types to their icons; any other type gets the quick-pay icon, so every
     * row has one.
     */
    private static String iconName(String type) {
        switch (type) {
            case "alipay":
                return ResourceId.MIP_PAY_WAY_ALI;
            case "wxpay":
                return ResourceId.MIP_PAY_WAY_WECHAT;
            case "ylpay":
                return ResourceId.MIP_PAY_WAY_UNION;
            default:
                return ResourceId.MIP_PAY_WAY_QUICK;
        }
    }

    private void order(String payWay) {
        LogUtil.i("pay way: " + payWay);
        // A plain HttpCallback rather than Step: an order error only shows a toast and leaves the
        // screen open, so another method can be chosen.
        WanRequestHelper.getOrder(this, payWay, payInfo, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // Repeated taps can start several orders; only the first success opens the pay
                // page.
                if (handed) {
                    return;
                }
                // Set before the web page starts, so neither a later Step answer nor a back press
                // reports a failure.
                handed = true;
                Intent intent = new Intent(WanPayActivity.this, WanWebActivity.class);
                intent.putExtra(WanWebActivity.TAG_URL, JsonUtils.getStringValue(data, "pay_url"));
                // TAG_PAY makes the web page responsible for calling paySuccess or payFail.
                intent.putExtra(WanWebActivity.TAG_PAY, true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    private void fail(String msg) {
        // Keeps payFail to at most once from this screen, whichever of back, dialog cancel or a
        // request error comes first.
        if (handed) {
            return;
        }
        handed = true;
        PayImpl.getInstance().payFail(msg);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; fail finishes the screen itself, and once the outcome is given it
        // returns early while the activity is already finishing.
        fail(ResourceUtil.getString("wan_str_pay_cancel"));
    }
}
