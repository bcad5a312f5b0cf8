/*
 * Builds each login screen's WanForm in onCreateView and lets the subclass reveal its rows in
 * initView, with this fragment as the click listener of every control. Subclasses share the
 * history helpers, which fill name and password from stored values. They also share the login
 * callback, which records the name in the history and hands the server answer to LoginImpl. Only
 * subclasses set the field members, in initView, so a helper that uses etName or etPassword needs
 * those rows.
 */
package com.rallabex.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.AccountPopView;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

import java.util.List;

/**
 * The login screens' shared part: the form (by default the account-login layout, whose rows and
 * links each screen shows as it needs), the name, code and password fields and the login answer.
 */
public abstract class WanBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until onCreateView, which is why code that can run outside the view lifecycle checks it
     * first.
     */
    protected WanForm form;
    protected EditText etName;
    protected EditText etCode;
    protected EditText etPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new form is built each time the view is created, so a recreated view starts with
        // fresh, empty views.
        form = new WanForm(getActivity(), layout(), this);
        // initView runs before root is returned, so subclasses can use form and set the field
        // members there.
        initView();
        return form.root;
    }

    protected String layout() {
        return ResourceId.FRAGMENT_LOGIN_BY_ACCOUNT;
    }

    protected abstract void initView();

    protected LoginViewManager views() {
        return LoginViewManager.getInstance();
    }

    /**
     * A name of the history: it and its remembered password fill the fields.
     */
    protected void fill(String name) {
        etName.setText(name);
        // The saved password is keyed by the name itself; with none saved, the default leaves the
        // password field blank.
        etPassword.setText((String) SpUtil.get(name, ""));
    }

    /**
     * The first name of the history, when there is one, fills the fields; the arrow of the name
     * row lists them all.
     */
    protected void initHistory(List<String> names) {
        if (names != null && !names.isEmpty()) {
            fill(names.get(0));
        }
    }

    protected void popHistory(List<String> names) {
        // Only null is skipped; an empty list still opens an empty pop-up.
        if (names == null) {
            return;
        }
        View row = form.find(ResourceId.LY_ACCOUNT_VIEW);
        AccountPopView pop = new AccountPopView(getActivity());
        pop.setData(names);
        // Matches the name row's measured width, which is 0 until the row has been laid out.
        pop.setWidth(row.getWidth());
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOnItemClickListener(new AccountPopView.OnItemClickListener() {
            @Override
            public void onItemClick(String account) {
                fill(account);
            }
        });
        // Anchored under the name row, so the list drops down from it.
        pop.showAsDropDown(row);
    }

    protected HttpCallback login(final boolean phone, final String name, final String password) {
        return new WanForm.Answer() {
            @Override
            public void onHttpSuccess(String data) {
                // Only success is handled here; errors show a toast through Answer.
                loginSuccess(phone, name, password, data);
            }
        };
    }

    /**
     * The name goes first in the history, then LoginImpl takes over. The user-info token is kept
     * at once: the phone-binding and real-name requests that LoginImpl makes before it stores the
     * token need it.
     */
    protected void loginSuccess(boolean phone, String name, String password, String data) {
        if (phone) {
            // phone picks the history list to update; the password is null for token logins.
            HistoryAccountImpl.getInstance().addNewPhone(name, password);
        } else {
            HistoryAccountImpl.getInstance().addNewAccount(name, password);
        }
        LoginImpl.getInstance().setUserInfoToken(JsonUtils.getStringValue(data, "token"));
        LoginImpl.getInstance().loginSuccess(data);
    }
}
