/*
 * Keeps recently used login names and phone numbers as two JSON string lists in SpUtil storage,
 * one under the key "account" and one under "phone". getHistoryAccount fills both lists from the
 * server, but only when neither list exists locally. After that, addNewAccount and addNewPhone
 * move a just-used entry to the front of its list. Both lists are read back through
 * getHistoryList, so each stored value must be a JSON array of strings.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 获取的历史账号信息
 */

public class HistoryAccountImpl {

    private static String TYPE_ACCOUNT = "account";
    private static String TYPE_PHONE = "phone";

    /**
     * Created lazily by getInstance, using a null check before and inside a synchronized block.
     */
    private static HistoryAccountImpl historyAccount;

    public static HistoryAccountImpl getInstance() {
        if (historyAccount == null) {
            synchronized (LoginImpl.class) {
                if (historyAccount == null) {
                    historyAccount = new HistoryAccountImpl();
                }
            }

        }
        return historyAccount;
    }

    public void getHistoryAccount(final Activity context) {

        LogUtil.showLine();
        LogUtil.i("get account list");

        // The server is asked only when both lists are missing; if just one type is stored, that
        // already counts as having history.
        if (getAccountList() == null && getPhoneList() == null) {
            LogUtil.i("no account , request account list!");

            WanRequestHelper.getHistoryAccount(context, new HttpCallback() {
                @Override
                public void onHttpSuccess(String data) {

                    LogUtil.i("request account list success ,save! ");

                    // Each response field is saved unchanged and later parsed by
                    // jsonArrayToStringList in getHistoryList.
                    String accountList = JsonUtils.getStringValue(data, "accounts_list");
                    saveHistoryData(TYPE_ACCOUNT, accountList);

                    String phoneList = JsonUtils.getStringValue(data, "phones_list");
                    saveHistoryData(TYPE_PHONE, phoneList);
                }

                @Override
                public void onHttpError(String msg) {
                    LogUtil.i("request account list error: " + msg);
                }
            });
        } else {
            LogUtil.i("has account, return");
        }
    }

    public List<String> getAccountList() {

        return getHistoryList(TYPE_ACCOUNT);
    }

    public List<String> getPhoneList() {
        return getHistoryList(TYPE_PHONE);
    }


    public void addNewAccount(String name, String password) {
        addAccount(TYPE_ACCOUNT, name, password);
    }

    public void addNewPhone(String phoneNumber, String password) {
        addAccount(TYPE_PHONE, phoneNumber, password);
    }


    /**
     * 登录成功后，添加新的账号到本地记录中
     */
    private void addAccount(String type, String account, String password) {
        if (TextUtils.isEmpty(account)) {
            LogUtil.e("add new account fail, name is empty:" + account);
            return;
        }

        // The new entry goes first, so the saved list is newest-first; e.g. stored [b, a] plus a
        // gives [a, b], because a is removed from the old list before the old list is appended.
        List<String> accountList = new ArrayList<>();
        accountList.add(account);

        if (!TextUtils.isEmpty(password)) {
            SpUtil.put(account, password);
        }

        List<String> accountHistory;
        if (TYPE_ACCOUNT.equals(type)) {
            accountHistory = getAccountList();
        } else {
            accountHistory = getPhoneList();
        }

        if (accountHistory != null) {

            if (accountHistory.contains(account)) {
                accountHistory.remove(account);
            }

            accountList.addAll(accountHistory);
        }
        String accountData = JsonUtils.stringListToJsonString(accountList);
        saveHistoryData(type, accountData);
    }

    /**
     * Returns null, not an empty list, when nothing is stored; getHistoryAccount and addAccount
     * test for exactly that.
     */
    private List<String> getHistoryList(String type) {
        String accountData = (String) SpUtil.get(type, "");

        if (TextUtils.isEmpty(accountData)) {
            return null;
        }
        return JsonUtils.jsonArrayToStringList(accountData);
    }

    /**
     * Saving is skipped only when the key is empty; an empty accountData is still written and
     * later reads back as null.
     */
    private void saveHistoryData(String type, String accountData) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        SpUtil.put(type, accountData);
    }
}
