/*
 * Keeps a single avatar file in the cache directory and downloads a new one in the background on
 * the shared pool. The download writes to a temporary file and renames it over the avatar only
 * after the whole stream has been copied, so a failed or partial download never replaces the
 * cached file.
 */
package com.rallabex.sdk.base.utils;

import android.text.TextUtils;

import com.rallabex.sdk.base.SdkApplication;
import com.rallabex.sdk.base.thread.ThreadPoolProxyFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class CommonUtils {

    /**
     * Where the last logged-in user's avatar is cached for the auto-login screen.
     */
    public static File getAvatarFile() {
        // The name is fixed, so each new download replaces the previous user's avatar.
        return new File(SdkApplication.getContext().getCacheDir(), "wan_avatar");
    }

    /**
     * Downloads the avatar in the background into getAvatarFile(); an empty url does nothing.
     */
    public static void downloadUserAvatar(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // The temporary file sits in the same directory as the target, so the final rename
                // stays within one filesystem.
                File tmp = new File(getAvatarFile().getPath() + ".tmp");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    LogUtil.e("avatar download error: " + e.getMessage());
                    // Returns before the rename, leaving the cached avatar as it was.
                    return;
                }
                tmp.renameTo(getAvatarFile());
            }
        });
    }
}
