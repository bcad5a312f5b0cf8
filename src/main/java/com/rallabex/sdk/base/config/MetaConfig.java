/*
 * Reads text config either from the app's assets or directly from entries under META-INF in the
 * installed APK zip. Both are decoded as UTF-8 and trimmed. Any failure, including a missing
 * asset, a missing entry or an unreadable APK, comes back as an empty string rather than an
 * exception, so callers treat an empty result as absent.
 */
package com.rallabex.sdk.base.config;

import android.content.Context;

import com.rallabex.sdk.base.SdkApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the config files: the assets that ship with the app, and the file the channel packer
 * writes into the installed APK as META-INF/name.
 */
public class MetaConfig {

    /**
     * The asset of that name, "" when absent.
     */
    public static String getConfigContent(String name) {
        try (InputStream in = SdkApplication.getContext().getAssets().open(name)) {
            return read(in);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The channel packer's file, "" when the APK has none.
     */
    public static String getMetaConfig(String name) {
        Context context = SdkApplication.getContext();
        // Opens the APK file itself, because META-INF entries are not reachable through the asset
        // manager. try-with-resources closes the zip.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/" + name);
            return entry == null ? "" : read(apk.getInputStream(entry));
        } catch (Exception e) {
            return "";
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Stops at the -1 that marks end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Trimming drops surrounding whitespace such as a trailing newline, so values compare
        // exactly.
        return out.toString("UTF-8").trim();
    }
}
