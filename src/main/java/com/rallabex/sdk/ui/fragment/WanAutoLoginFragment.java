/*
 * Shows the remembered name and the cached avatar, and logs in with the stored user token when
 * enter game is tapped. The last login type decides both which history the name comes from and
 * whether a success is stored as a phone entry or an account entry.
 */
package com.rallabex.sdk.ui.fragment;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.ui.ResourceId;
import com.rallabex.sdk.ui.WanForm;

import java.io.File;
import java.util.List;

/**
 * The remembered user (the newest name of the last login type, the cached avatar): enter game ->
 * /phone/autologin with the remembered token, or switch account.
 */
public class WanAutoLoginFragment extends WanBaseFragment {

    private boolean phone;
    private String name;

    @Override
    protected String layout() {
        return ResourceId.FRAGMENT_AUTO_LOGIN;
    }

    @Override
    protected void initView() {
        // A login type above 1 counts as phone login: the name comes from the phone history, and a
        // success is stored there too.
        phone = LoginImpl.getInstance().getLoginType() > 1;
        List<String> names = phone ? HistoryAccountImpl.getInstance().getPhoneList() : HistoryAccountImpl.getInstance().getAccountList();
        // A null or empty history shows an empty name.
        name = names == null || names.isEmpty() ? "" : names.get(0);
        ((TextView) form.find(ResourceId.TV_TITLE)).setText(name);
        File avatar = CommonUtils.getAvatarFile();
        // Without a cached avatar file, the layout's own image stays.
        if (avatar.exists()) {
            ((ImageView) form.find(ResourceId.IMG_AUTO_LOGIN_AVATAR)).setImageBitmap(BitmapFactory.decodeFile(avatar.getPath()));
        }
        form.click(ResourceId.BTN_RED_BIG, null);
        form.click(ResourceId.BTN_COMMON_RIGHT, null);
    }

    @Override
    public void onClick(View v) {
        if (WanForm.is(v, ResourceId.BTN_RED_BIG)) {
            // The password is null here, since a token login has none to store.
            WanRequestHelper.autoLogin(getActivity(), LoginImpl.getInstance().getUserToken(), login(phone, name, null));
        } else {
            views().showSwitchAccount();
        }
    }
}
