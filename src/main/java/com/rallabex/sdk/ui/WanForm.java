/*
 * Builds one login or dialog screen from a layout resource looked up by name, puts the SDK logo in
 * its title image, and wires each control it reveals to a single click listener. A screen creates
 * a WanForm, calls title, input and click to show only the rows and buttons it needs, then uses
 * root as its content view. The listener tells clicks apart with is. filled and text check and
 * read the fields before a request, and Answer and codeSent turn server errors and SMS
 * confirmations into short toasts.
 */
package com.rallabex.sdk.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.base.utils.ToastUtil;

/**
 * One screen of the login flow, fragment or dialog: its layout inflated by name with the logo,
 * views looked up by id name, the input rows and the empty-field check.
 */
public class WanForm {

    /**
     * Inflated with a null parent, so the layout's root params only take effect once a dialog or
     * fragment container attaches it.
     */
    public final View root;
    /**
     * Shared by every control that goes through click; the owner tells the controls apart by id
     * name with is.
     */
    private final View.OnClickListener listener;

    public WanForm(Context context, String layout, View.OnClickListener listener) {
        this.listener = listener;
        root = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(layout), null);
        ((ImageView) find(ResourceId.IMG_TITLE)).setImageResource(ShowCompanyInfoUtils.getSdkLogoId());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(String id) {
        // The generic cast lets callers assign to any View subtype; a wrong type fails with
        // ClassCastException at the caller's assignment, and an id not found under root gives
        // null.
        return (T) root.findViewById(ResourceUtil.getResId(id));
    }

    public static boolean is(View view, String id) {
        // The id is resolved from its name on each call, so one listener can dispatch on id names
        // rather than numeric ids.
        return view.getId() == ResourceUtil.getResId(id);
    }

    public void title(String stringName) {
        ((TextView) find(ResourceId.TV_TITLE)).setText(ResourceUtil.getStringId(stringName));
    }

    /**
     * Shows the view and sends its clicks to the listener; text, when given, is a string name.
     */
    public void click(String id, String text) {
        View view = find(id);
        if (text != null) {
            ((TextView) view).setText(ResourceUtil.getStringId(text));
        }
        // Made visible here, so a screen shows only the controls it wires; a null text keeps the
        // layout's own label.
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
    }

    /**
     * Shows an input row and gives its EditText; hint, when given, is a string name.
     */
    public EditText input(String row, String hint) {
        View rowView = find(row);
        rowView.setVisibility(View.VISIBLE);
        // Every row holds its field under the same id, so the lookup is scoped to the row;
        // searching from root could find another row's field.
        EditText edit = rowView.findViewById(ResourceUtil.getResId(ResourceId.EDIT_COMMON));
        if (hint != null) {
            edit.setHint(ResourceUtil.getStringId(hint));
        }
        // Only the password row is masked, and its input type set from code replaces whatever the
        // layout declares.
        if (ResourceId.LY_PASSWORD_VIEW.equals(row)) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return edit;
    }

    public static String text(EditText edit) {
        // Surrounding whitespace is dropped, so a field holding only spaces counts as empty in
        // filled.
        return edit.getText().toString().trim();
    }

    /**
     * False, with the first empty field's hint as the message, when a field is empty.
     */
    public static boolean filled(EditText... edits) {
        // Checked in argument order and stops at the first empty one: filled(phone, code) with
        // both empty toasts only the phone hint.
        for (EditText edit : edits) {
            if (TextUtils.isEmpty(text(edit))) {
                // The hint doubles as the message, so each checked field needs a hint for the
                // toast to say which one is missing.
                ToastUtil.showShort(String.valueOf(edit.getHint()));
                return false;
            }
        }
        return true;
    }

    /**
     * A server answer whose refusal is shown as a message.
     */
    public abstract static class Answer extends HttpCallback {
        @Override
        public void onHttpError(String msg) {
            // Only the error path is fixed here; each subclass supplies onHttpSuccess.
            ToastUtil.showShort(msg);
        }
    }

    /**
     * The answer to a request for an SMS code.
     */
    public static HttpCallback codeSent() {
        // A new callback is made for each request; success shows a fixed confirmation toast, and
        // errors go through Answer.
        return new Answer() {
            @Override
            public void onHttpSuccess(String data) {
                ToastUtil.showShort("验证码已发送");
            }
        };
    }
}
