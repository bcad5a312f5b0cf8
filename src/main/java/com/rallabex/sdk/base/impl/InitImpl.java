/*
 * Runs SDK start-up. It checks the channel id and key in Constants, then opens WanInitActivity
 * when phone-state or storage permission is missing, and otherwise calls initStart directly.
 * initStart loads account history, posts the init request and parses the reply into an InitParam,
 * which getInitParam exposes afterwards. If the reply asks for a cloud update, an UpdateDialog is
 * created and its cancel ends init. Every other path ends in initSuccess or initError, which
 * report to the stored InitCallback and drop the Activity reference. init must run before
 * initStart, since initStart uses the context, params and callback that init stores.
 */
package com.rallabex.sdk.base.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rallabex.sdk.base.bean.InitParam;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.config.Constants;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.permission.PermissionHelper;
import com.rallabex.sdk.base.utils.AppUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.ui.activity.WanInitActivity;
import com.rallabex.sdk.ui.dialog.UpdateDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * desc : 初始化逻辑实现
 */

public class InitImpl {

    /**
     * Static, so it belongs to the class rather than the instance; only initSuccess sets it and
     * initError clears it.
     */
    private static boolean hasInit = false;

    private static InitImpl instance = null;

    private Map<String, Object> params;
    private InitCallback initCallback;
    private Activity context;

    private InitParam initParam;

    public boolean isInit() {
        return (instance != null) && hasInit;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    private InitImpl() {
    }

    public static InitImpl getInstance() {
        if (instance == null) {
            synchronized (InitImpl.class) {
                if (instance == null) {
                    instance = new InitImpl();
                }
            }
        }

        return instance;
    }


    /**
     * Stored in fields because initStart takes no parameters and reads the context, params and
     * callback from here.
     */
    public void init(Activity context, Map<String, Object> params, InitCallback initCallback) {
        this.initCallback = initCallback;
        this.params = params;
        this.context = context;

        String channelId = Constants.SDK_CHANNEL_ID;
        String channelKey = Constants.SDK_CHANNEL_KEY;

        LogUtil.i("channelId :" + channelId);
        LogUtil.i("channelKey configured :" + !TextUtils.isEmpty(channelKey));

        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelKey)) {
            initError("meta-data parameter configuration error");
            return;
        }

        ArrayList<String> permissions = new ArrayList<>();
        if (!PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // A missing permission hands control to WanInitActivity and returns with no callback made
        // in this method.
        if (permissions.size() > 0) {
            LogUtil.i("no permission, activity");
            context.startActivity(new Intent(context, WanInitActivity.class));
        } else {
            LogUtil.i("has permission..");
            initStart();
        }
    }

    /**
     * 取得权限后，正式开始初始化
     */
    public void initStart() {

        LogUtil.i("start init");

        //取账号历史记录
        HistoryAccountImpl.getInstance().getHistoryAccount(context);

        WanRequestHelper.init(context, params, new HttpCallback() {
            @Override
            public void onHttpSuccess(String response) {

                //保存初始化参数
                initParam = JsonUtils.jsonToClass(response, InitParam.class);
                if (initParam == null) {
                    initError("init data error");
                    return;
                }

                //云更新
                boolean isUpdate;
                boolean isMustUpdate = false;
                int upDate = initParam.getUpdate();
                int updateVersion = initParam.getUpdate_version();

                // update 2 means a forced update and 1 an optional one; any other value skips the
                // dialog. E.g. update 1, update_version 12 and an app version code of 12 shows the
                // dialog, since the check uses >=.
                if (upDate == 2) {
                    isMustUpdate = true;
                }

                isUpdate = upDate == 1 || isMustUpdate;

                if (isUpdate && updateVersion >= AppUtils.getVersionCode()) {
                    LogUtil.i("has update version, show update.");

                    String updateUrl = initParam.update_url;
                    String updateContent = initParam.getUpdate_notice();

                    UpdateDialog updateDialog = new UpdateDialog(context, updateUrl, updateContent, isMustUpdate);

                    // On this branch, only the dialog's cancel listener set here leads on to
                    // initSuccess.
                    updateDialog.setOnCancelClickListener(new UpdateDialog.OnCancelClickListener() {
                        @Override
                        public void cancelClick() {
                            initSuccess();
                        }
                    });

                } else {
                    initSuccess();
                }
            }

            @Override
            public void onHttpError(String msg) {
                initError(msg);
            }
        });
    }


    /**
     * Clears context after reporting, so init has to run again before initStart can be used.
     */
    public void initError(String msg) {
        LogUtil.i("init error: "+ msg);
        hasInit = false;
        initCallback.onError(msg);
        context = null;
    }

    private void initSuccess() {
        LogUtil.i("init success");
        hasInit = true;
        initCallback.onSuccess();
        context = null;
    }
}
