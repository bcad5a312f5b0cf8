/*
 * Asks at runtime for whichever of the phone-state and external-storage permissions are still
 * missing, then closes itself and resumes initialization. carryOn runs either at once, when
 * nothing is missing, or from the permission result callback, so initStart is reached on both
 * paths.
 */
package com.rallabex.sdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.permission.PermissionHelper;
import com.rallabex.sdk.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * desc : 初始化权限申请。InitImpl 缺少权限时打开，申请后无论结果如何都继续初始化
 */
public class WanInitActivity extends Activity {

    private static final int REQUEST_CODE_PERMISSION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> permissions = new ArrayList<>();
        // Only permissions not yet held are collected, so an empty list means the system prompt
        // can be skipped.
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (!PermissionHelper.hasPermission(this, permission)) {
                permissions.add(permission);
            }
        }

        if (permissions.isEmpty()) {
            carryOn();
            return;
        }
        LogUtil.i("request permissions: " + permissions);
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("permissions result: " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        // Neither the request code nor the grant results are inspected, so a denial also reaches
        // carryOn.
        carryOn();
    }

    private void carryOn() {
        // finish comes before initStart, so this screen is already closing when initialization
        // resumes and may open other screens.
        finish();
        InitImpl.getInstance().initStart();
    }
}
