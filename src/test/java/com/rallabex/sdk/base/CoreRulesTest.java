/*
 * Tests two core rules in a Robolectric application. The first is how MetaManager merges a packer
 * config, read from META-INF/package_config inside the APK at ApplicationInfo.sourceDir, with its
 * local values. The second is that SpUtil reads a value by the type of the default it is given.
 * The first test writes a temporary zip, points sourceDir at it, and builds new MetaManager
 * instances through the declared constructor, so each instance reads config again; sourceDir is
 * always restored.
 */
package com.rallabex.sdk.base;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;

import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.utils.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import testsupport.SdkTest;

public class CoreRulesTest extends SdkTest {

    @Test
    public void packerValuesOverrideLocalOnesOnlyWhenSet() throws Exception {
        // An APK of our own: sourceDir is the real target/resources.ap_
        ApplicationInfo info = SdkApplication.getContext().getApplicationInfo();
        String sourceDir = info.sourceDir;
        File apk = File.createTempFile("packed", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/package_config"));
            // channelAdId and jrtt_app_id are set, appKey is empty and jrtt_app_name is absent, so
            // the asserts show that an empty packer value keeps the local key.
            zip.write("{\"channelAdId\":\"2002\",\"appKey\":\"\",\"sdk\":\"jrtt\",\"jrtt_app_id\":\"77\"}".getBytes("UTF-8"));
        }
        Constructor<MetaManager> constructor = MetaManager.class.getDeclaredConstructor();
        // setAccessible lets the test call a constructor it cannot reach directly, giving an
        // instance that reads the current sourceDir.
        constructor.setAccessible(true);
        try {
            info.sourceDir = apk.getPath();
            MetaManager packed = constructor.newInstance();
            assertEquals("2002", packed.getChannelId());
            assertEquals("wan-local-channel-key", packed.getChannelKey());
            assertEquals("77", packed.getJrttAppId());
            assertEquals("", packed.getJrttAppName());
            // With the file gone the next instance has no packer values and falls back to the
            // local ones: channel 1001 and an empty jrtt id.
            apk.delete();
            MetaManager local = constructor.newInstance();
            assertEquals("1001", local.getChannelId());
            assertEquals("", local.getJrttAppId());
        } finally {
            info.sourceDir = sourceDir;
            apk.delete();
        }
    }

    @Test
    public void spUtilReadsTheTypeOfTheDefaultAndNullRemoves() {
        SpUtil.put("i", 5);
        SpUtil.put("l", 6L);
        SpUtil.put("b", true);
        SpUtil.put("f", 1.5f);
        SpUtil.put("s", "x");
        assertEquals(5, SpUtil.get("i", 0));
        assertEquals(6L, SpUtil.get("l", 0L));
        assertEquals(true, SpUtil.get("b", false));
        assertEquals(1.5f, SpUtil.get("f", 0f));
        assertEquals("x", SpUtil.get("s", ""));
        // Putting null removes the key, so the read returns its default.
        SpUtil.put("s", null);
        assertEquals("", SpUtil.get("s", ""));
    }
}
