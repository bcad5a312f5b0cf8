/*
 * Every getter resolves a name in the app's own package through Resources.getIdentifier, passing
 * the matching type such as id, layout or style. An unknown name returns 0 rather than throwing,
 * so the failure only shows where that id is used.
 */
package com.rallabex.sdk.base.utils;

import android.content.Context;

import com.rallabex.sdk.base.SdkApplication;

/**
 * Resource ids looked up by name, so the SDK needs no R class of its own.
 */
public class ResourceUtil {

    public static int getId(String name, String type) {
        Context context = SdkApplication.getContext();
        // Looks only in the app's package, so the SDK's resources must be merged into the host app
        // under these exact names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String name) {
        return getId(name, "id");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getResMipmap(String name) {
        return getId(name, "mipmap");
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getStyleId(String name) {
        return getId(name, "style");
    }

    public static int getColorId(String name) {
        return getId(name, "color");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    /**
     * An unknown name gives id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getString(String name) {
        return SdkApplication.getContext().getString(getStringId(name));
    }
}
