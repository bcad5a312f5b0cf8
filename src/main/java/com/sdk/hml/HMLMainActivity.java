/*
 * Bridges a Unity game to a channel login and payment SDK. Unity calls the static methods, which
 * forward to ChannelInterface, and each SDK callback reports back through
 * UnityPlayer.UnitySendMessage to the GameObject named by UnityCallObject, using a method name
 * such as OnLogin or OnBuy and a plain string result. The static methods depend on the static
 * instance that onCreate assigns, and login and logout also depend on isInit, which only a
 * successful initSDK callback sets. Activity lifecycle events are passed to the channel SDK, and
 * the activity also hides the navigation bar and handles the screenshot file exchange with Unity.
 */
package com.sdk.hml;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.hml.sxj.PhotoManager;
import com.ijunhai.sdk.common.util.SdkInfo;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.json.JSONObject;

import prj.chameleon.api.IScreenCaptureCallback;
import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.cbinding.AccountActionListener;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

public class HMLMainActivity extends UnityPlayerActivity {

    private static final String TAG = "HMLMainActivity";
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call in this class;
     * Unity-side handlers must live on an object with this exact name.
     */
    private static final String UnityCallObject = "SDKGameObject";

    /**
     * Static handle to the running activity, used by every static entry point; it is null until
     * onCreate runs, and it is replaced when the activity is recreated.
     */
    private static HMLMainActivity instance;

    /**
     * Static, so it keeps its value across activity recreation in the same process; once true,
     * initSDK reports success without calling ChannelInterface.init again.
     */
    private static boolean isInit = false;
    /**
     * Latest window focus state, written by onWindowFocusChanged and read by checkVirtualMenu.
     */
    private boolean m_isFocus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so that the static methods called later in onCreate,
        // initScreenCapturer and initSDK, already have an activity to pass to the SDK.
        instance = this;
        super.onCreate(savedInstanceState);
        // The channel SDK gets its onCreate hook before the screen capturer is registered and
        // before init.
        ChannelInterface.onCreate(this);
        initScreenCapturer();

        // 初始化 Yunva SDK
        YvLoginInit.initApplicationOnCreate(getApplicationContext(), "YOUR_YUNVA_APP_ID");

        // 初始化腾讯的 BUGLY SDK
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Initialization runs on every onCreate, but after the first success it only re-sends
        // OnInitSdk "true" to Unity.
        initSDK();
    }

    /**
     * 初始化SDK
     */
    public static void initSDK() {
        Log.d(TAG, "initSDK start init");
        if (isInit) {
            Log.d(TAG, "SDK isInit success");
            // 告诉Unity，SDK初始化已经成功了
            UnityPlayer.UnitySendMessage(UnityCallObject, "OnInitSdk", "true");
        } else {
            // Unity hears the result only through the callback: iRet 0 sends OnInitSdk "true" and
            // sets isInit, and any other code sends "false" and leaves isInit false, so a later
            // call tries again.
            ChannelInterface.init(instance, true, new IDispatcherCb() {
                @Override
                public void onFinished(int iRet, JSONObject jsonObject) {
                    if (iRet == 0) {
                        isInit = true;
                        Log.d(TAG, "SDK init success");
                        // 告诉Unity，SDK初始化已经成功了
                        UnityPlayer.UnitySendMessage(UnityCallObject, "OnInitSdk", "true");
                    } else {
                        Log.d(TAG, "SDK init fail");
                        // 告诉Unity，SDK初始化失败了
                        UnityPlayer.UnitySendMessage(UnityCallObject, "OnInitSdk", "false");
                    }
                }
            });
        }
    }

    /**
     * 登陆游戏
     */
    public static void login() {
        // Without a successful init, Unity gets OnLogin "init" instead of a login attempt, so it
        // can tell this case apart from "failed".
        if (isInit) {
            Log.d(TAG, "SDK start login");
            ChannelInterface.login(instance, new IDispatcherCb() {
                @Override
                public void onFinished(int iRet, JSONObject jsonObject) {
                    if (iRet == 0) {
                        try {
                            Log.d(TAG, "SDK login success");

                            // 登陆成功后，把主要的参数传给Unity
                            RequestParams requestParams = new RequestParams();
                            // The casts and get calls throw if a key is missing or holds a
                            // non-string value; the catch below turns that into OnLogin "failed".
                            requestParams.put("uid", (String) jsonObject.get("uid"));
                            requestParams.put("user_name", (String) jsonObject.get("user_name"));
                            requestParams.put("session_id", (String) jsonObject.get("session_id"));
                            // Channel and game IDs come from the SDK, not from the login result,
                            // so they are sent even if the channel's JSON does not contain them.
                            requestParams.put("channel_id", ChannelInterface.getChannelID());
                            requestParams.put("game_channel_id", ChannelInterface.getGameChannelId());
                            // 获取此款游戏的唯一识别码
                            requestParams.put("game_id", SdkInfo.getInstance().getGameId());
                            requestParams.put("others", (String) jsonObject.get("others"));

                            // session_id 不写入日志
                            Log.d(TAG, "login params prepared for uid " + jsonObject.opt("uid"));
                            // Unity receives the parameters as the text produced by
                            // RequestParams.toString(), not as JSON.
                            UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogin", requestParams.toString());
                        } catch (Exception e) {
                            UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogin", "failed");
                        }

                    } else {
                        Log.d(TAG, "SDK login fail");
                        UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogin", "failed");
                    }
                }
            }, new AccountActionListener() {
                // Fires when the user logs out from the channel's own UI; Unity gets the same
                // OnLogout "succeed" message that logout() sends on success.
                @Override
                public void onAccountLogout() {
                    Log.d(TAG, "SDK logout success");
                    UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogout", "succeed");
                }
            });
        } else {
            Log.d(TAG, "please call init method first");
            UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogin", "init");
        }
    }

    /**
     * Forwards the session ID back to the channel SDK through ChannelInterface.onLoginRsp.
     */
    public static void loginRsp(String sessionID) {
        ChannelInterface.onLoginRsp(sessionID);
    }

    /**
     * 上报用户数据到渠道
     *
     * @param actionType    身份类型(创建角色:1；选择游戏区:2;升级上报:3)
     * @param serverId      服务器ID
     * @param serverName    服务器名
     * @param roleId        角色ID
     * @param roleName      角色名
     * @param roleLevel     角色等级
     * @param roleVipLevel  角色vip等级
     * @param balance       余额
     * @param gangOfGamer   帮派名字
     * @param roleCreatTime 角色创建时间
     */
    public static void uploadUserData(int actionType, String serverId, String serverName, String roleId, String roleName, int roleLevel, int roleVipLevel, int balance, String gangOfGamer, long roleCreatTime, long friendsRank) {
        // gangOfGamer must not be null, because isEmpty is called on it; an empty value is
        // reported as "unknown".
        if (gangOfGamer.isEmpty()) {
            // 没有帮派时上报默认值
            gangOfGamer = "unknown";
        }
        UserUploadParam upLoadInfo = new UserUploadParam();
        // Only action types 1, 2 and 3 are accepted; any other value is logged and the method
        // returns without uploading anything, and Unity gets no message.
        if (actionType == 1) {
            upLoadInfo.setActionType(1);//创建角色
        } else if (actionType == 2) {
            upLoadInfo.setActionType(2);//选择游戏区
        } else if (actionType == 3) {
            upLoadInfo.setActionType(3);//升级上报
        } else {
            Log.d(TAG, "action Type invalid :" + actionType);
            return;
        }
        upLoadInfo.setServerId(serverId);
        upLoadInfo.setServerName(serverName);
        upLoadInfo.setRoleId(roleId);
        upLoadInfo.setRoleName(roleName);
        upLoadInfo.setRoleLevel(roleLevel);
        upLoadInfo.setPartyName(gangOfGamer);
        upLoadInfo.setVipLevel(roleVipLevel);
        upLoadInfo.setBalance(balance);

        // Career level is always reported as 1, whatever the caller passes.
        upLoadInfo.setCareer_level(1);
        upLoadInfo.setRoleCreateTime(roleCreatTime);

        Log.d(TAG, "uploadUserInfoNew params: "+ upLoadInfo);

        ChannelInterface.uploadUserData(instance, upLoadInfo);
    }

    public static void buyItem(int itemID, int itemPrice, int itemCount, int itemType, int fid, String costName, String costLevel) {
    }

    /**
     * Fills a PayParam from the arguments: productDes becomes the pay info and callBackInfo
     * becomes the notify URL, while realAmount is passed through unchanged as an int.
     */
    public static void buy(String orderId, String roleId, String roleName, String serverId, String productName, String productId, String productDes, int productCount, int realAmount, String callBackInfo) {
        Log.d(TAG, "SDK start buy");
        PayParam params = new PayParam();
        params.setRealPayMoney(realAmount);
        params.setOrderId(orderId);
        params.setRoleId(roleId);
        params.setRoleName(roleName);
        params.setServerId(serverId);
        params.setProductID(productId);
        params.setProductCount(productCount);
        params.setProductName(productName);
        params.setPayInfo(productDes);
        params.setNotifyUrl(callBackInfo);
        // iRet 0 sends OnBuy "success" and any other code sends "failed"; the JSON result is not
        // passed to Unity.
        ChannelInterface.buy(instance, params, new IDispatcherCb() {
            @Override
            public void onFinished(int iRet, JSONObject jsonObject) {
                if (iRet == 0) {
                    Log.d(TAG, "SDK buy success");
                    UnityPlayer.UnitySendMessage(UnityCallObject, "OnBuy", "success");
                } else {
                    Log.d(TAG, "SDK buy fail");
                    UnityPlayer.UnitySendMessage(UnityCallObject, "OnBuy", "failed");
                }
            }
        });
    }

    /**
     * Restarts the app: a worker thread starts this package's launch activity with CLEAR_TOP and
     * then kills the current process, while the calling thread finishes the activity right away.
     */
    public static void restartApplication() {
        Log.d(TAG, "restartApplication :::");

        Thread tRestart = new Thread() {
            @Override
            public void run() {
                Intent intent = instance.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(instance.getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The new launch is requested before killProcess, because nothing after
                // killProcess runs.
                instance.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        tRestart.start();

        instance.finish();

    }


    /**
     * View-click entry point with the same behavior as exit().
     */
    public void exit(View view) {
        exit();
    }

    /**
     * super is not called, so Back never closes the activity directly; the channel's exit flow
     * decides.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    public static void exit() {
        Log.d(TAG, "SDK start exit");
        ChannelInterface.exit(instance, new IDispatcherCb() {
            @Override
            public void onFinished(int iRet, JSONObject jsonObject) {
                // Only codes 25 and 26 are handled, and any other code leaves the game running
                // with no message to Unity.
                switch (iRet) {
                    case 25:
                        Log.d(TAG, "channel has exit ui");
                        // A missing "content" field defaults to 33, which the code treats as
                        // continue; any other value sends OnExit "true" and finishes the activity.
                        int flag = jsonObject.optInt("content", 33);
                        if (flag == 33) {
                            Log.d(TAG, "continue game");
                        } else {
                            Log.d(TAG, "quit game");
                            UnityPlayer.UnitySendMessage(UnityCallObject, "OnExit", "true");
                            instance.finish();
                        }
                        break;

                    case 26:
                        Log.d(TAG, "channel has not exit ui");
                        // 渠道未提供退出SDK界面，由cp提供，确定则退出游戏，否则继续回到游戏
                        new AlertDialog.Builder(instance).setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UnityPlayer.UnitySendMessage(UnityCallObject, "OnExit", "false");
                                dialog.dismiss();
                                instance.finish();
                            }
                        }).setMessage("确定要退出游戏吗?").create().show();
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * 登出
     */
    public static void logout() {
        // 先判断是否初始化成功，这里使用上面定义的isInit标识符
        if (!isInit) {
            Log.d(TAG, "SDK logout not isInit");
            UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogout", "failed");
        } else {
            Log.d(TAG, "SDK start logout");
            ChannelInterface.logout(instance, new IDispatcherCb() {
                @Override
                public void onFinished(int iRet, JSONObject jsonObject) {
                    // Logout uses 22 as its success code, not the 0 that the other callbacks
                    // check.
                    if (22 == iRet) {
                        Log.d(TAG, "SDK logout success");
                        UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogout", "succeed");
                    } else {
                        Log.d(TAG, "SDK logout fail");
                        UnityPlayer.UnitySendMessage(UnityCallObject, "OnLogout", "failed");
                    }
                }
            });
        }
    }

    /**
     * 获取渠道玩家信息
     */
    public static void getPlayerInfo() {
        ChannelInterface.getPlayerInfo(instance, new IDispatcherCb() {
            @Override
            public void onFinished(int iRet, JSONObject jsonObj) {
                // The JSON is logged and sent to Unity whatever iRet is, so Unity must tell
                // success from failure by the content; a null jsonObj would throw here.
                Log.d(TAG, "retCode: " + iRet + " getPlayerInfo: " + jsonObj.toString());
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnPlayerInfo", jsonObj.toString());
            }
        });
    }

    /**
     * True only when the channel reports "ysdk" or "oppo"; every other name, including an empty
     * one, gives false.
     */
    public static boolean hasUserCenter() {
        boolean result = false;
        switch (ChannelInterface.hasUserCenter()) {
            case "ysdk":
            case "oppo":
                result = true;
                break;
            default:
                break;
        }
        return result;
    }


    public static String GetUserCenterName() {
        return ChannelInterface.hasUserCenter();
    }

    public static void openUserCenter() {
        String userCenter = ChannelInterface.hasUserCenter();
        Log.i(TAG, "userCenter = " + userCenter);
        // "ysdk" and "oppo" take the same path and report success for iRet 0 and failure
        // otherwise; an empty name sends "no exist", and any other name sends nothing to Unity.
        switch (userCenter) {
            case "ysdk":
                Log.i(TAG, "调用 ChannelInterface.openUserCenter");

                ChannelInterface.openUserCenter(instance, new IDispatcherCb() {
                    @Override
                    public void onFinished(int iRet, JSONObject jsonObject) {
                        if (iRet == 0) {
                            Log.i(TAG, "open user center success");
                            UnityPlayer.UnitySendMessage(UnityCallObject, "OnOpenUserCenter", "success");
                        } else {
                            Log.w(TAG, "open user center fail");
                            UnityPlayer.UnitySendMessage(UnityCallObject, "OnOpenUserCenter", "failed");
                        }
                    }
                });
                break;
            case "oppo":
                Log.i(TAG, "调用 ChannelInterface.openUserCenter");

                ChannelInterface.openUserCenter(instance, new IDispatcherCb() {
                    @Override
                    public void onFinished(int iRet, JSONObject jsonObject) {
                        if (iRet == 0) {
                            Log.i(TAG, "open user center success");
                            UnityPlayer.UnitySendMessage(UnityCallObject, "OnOpenUserCenter", "success");
                        } else {
                            Log.w(TAG, "open user center fail");
                            UnityPlayer.UnitySendMessage(UnityCallObject, "OnOpenUserCenter", "failed");
                        }
                    }
                });
                break;
            case "":
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnOpenUserCenter", "no exist");
                break;
            default:
                break;
        }
    }

    /**
     * App-specific external files directory; the capture methods build all file paths from it.
     */
    public static String getSDPath() {
        return instance.getApplicationContext().getExternalFilesDir(null).getPath();
    }

    /**
     * Encodes the bitmap as JPEG and lowers the quality in steps of 10 until the byte count
     * divided by 1024 (integer division) is at most maxSize, or the pass at quality 0 has run.
     * With maxSize 50, a buffer of 52,223 bytes gives 50 and is accepted, while 52,224 gives 51
     * and another pass runs.
     */
    private static Bitmap compressImage(Bitmap image, int maxSize) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 逐步降低质量直到小于 maxSize KB，质量不低于 0
        while (baos.toByteArray().length / 1024 > maxSize && quality >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        // The returned Bitmap is decoded from the compressed bytes, so it carries the JPEG quality
        // loss rather than the original pixels.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static void initScreenCapturer() {
        // The SDK's capture request is not handled by capturing here: Unity is sent OnCapturer
        // with the file name and writes the image itself, and the full path is only logged.
        ChannelInterface.setScreenCapturer(new IScreenCaptureCallback() {
            @Override
            public void captureImage() {
                String imageName = "capturer.png";
                String filePath = HMLMainActivity.getSDPath() + File.separator + imageName;
                Log.d(TAG, "captureImage : " + filePath);
                UnityPlayer.UnitySendMessage(UnityCallObject, "OnCapturer", imageName);
            }
        });
    }

    /**
     * Reads the named file from the getSDPath directory, shrinks it with compressImage to 50 KB,
     * overwrites the same file with a JPEG at quality 90, and hands the shrunken bitmap to the
     * channel SDK.
     */
    public static void updateScreenImage(String fileName) {
        String preFilePath = HMLMainActivity.getSDPath() + File.separator + fileName;
        if (fileIsExists(preFilePath)) {

            try {
                Bitmap bitmap = BitmapFactory.decodeFile(preFilePath);
                Bitmap resultBitmap = compressImage(bitmap, 50);
                // try-with-resources closes the output stream even if compress throws; any
                // exception reaches the outer catch and is only logged.
                try (FileOutputStream preframeFout = new FileOutputStream(preFilePath)) {
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, preframeFout);
                    preframeFout.flush();
                }
                ChannelInterface.setScreenImageBack(resultBitmap);
                Log.d(TAG, "success : " + preFilePath);

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else {
            // A missing file is only logged, and neither the SDK nor Unity is told.
            Log.d(TAG, "updateScreenImage file not exist ! " + preFilePath);
        }

    }

    public static void setScreenImage(String fileName, Activity ac) {
        try {
            String preFilePath = HMLMainActivity.getSDPath() + File.separator + fileName;
            // Asks the media scanner to index the file through the given activity, then tells
            // Unity through UpdateCapturer.
            ac.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(preFilePath))));
            UnityPlayer.UnitySendMessage(UnityCallObject, "UpdateCapturer", fileName);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Any exception during the check, such as a SecurityException, is reported as false.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String GetIMEICode() {

        // The device ID is read only when READ_PHONE_STATE is already granted; otherwise an empty
        // string is returned and no permission request is made.
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } else {
            return "";
        }

    }


    public static String getDeviceUUID() {
        return "";
    }

    public static String getLocalIpAddress() {
        return "";
    }

    public static String getMACAddress() {
        return "";
    }

    public static String getChannelID() {
        return ChannelInterface.getChannelID();
    }


    public static String getGameChannelId() {
        return ChannelInterface.getGameChannelId();
    }

    public static String getToken() {
        return ChannelInterface.getToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelInterface.onActivityResult(this, requestCode, resultCode, data);
        // The result goes to the channel SDK first and then to PhotoManager, and both receive
        // every request code.
        PhotoManager.DealWithPhotoResult(requestCode, resultCode, data);
    }


    /**
     * Hides the navigation bar only while the window has focus.
     */
    public void checkVirtualMenu() {
        if (m_isFocus) {
            hideVirtualMenu();
        }
    }

    protected void hideVirtualMenu() {
        Log.d(TAG, " hideVirtualMenu");
        // Nothing is hidden when hasNavBar reports that the device has no software navigation bar.
        if (!hasNavBar(instance)) {
            Log.d(TAG, " hideVirtualMenu hasNavBar false !");
            return;
        }
        try {
            // API levels above HONEYCOMB and below KITKAT only get the hide-navigation and
            // fullscreen flags.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // for new api versions.
                View decorView = getWindow().getDecorView();
                // KITKAT and later add immersive mode and the layout flags so content is laid out
                // under the hidden bars, and the navigation bar is made translucent.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(uiOptions);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception ex) {
            // Any failure while setting the flags is logged and the window stays as it was.
            Log.d(TAG, " hideVirtualMenu try catch" + ex.toString());
        }
    }

    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // The framework's config_showNavigationBar resource decides first; if it is absent, the
        // answer is the opposite of whether the device has a permanent menu key.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            // The qemu.hw.mainkeys property overrides the resource value: "1" means no navigation
            // bar and "0" means one is present. A null value from getNavBarOverride matches
            // neither, so the resource value is kept.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads the system property through reflection on android.os.SystemProperties; below KITKAT,
     * or when the lookup throws anything, it returns null.
     */
    private static String getNavBarOverride() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                return (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelInterface.onResume(this);
        // hideVirtualMenu runs without checking focus, then checkVirtualMenu runs it again if the
        // window already has focus.
        hideVirtualMenu();
        checkVirtualMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle hook from here on calls super first and then forwards the same event to
        // the channel SDK.
        ChannelInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelInterface.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelInterface.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelInterface.onDestroy(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelInterface.onStart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelInterface.onConfigurationChanged(instance, newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChannelInterface.onSaveInstanceState(instance, outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelInterface.onRequestPermissionsResult(instance, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelInterface.onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ChannelInterface.onWindowFocusChanged(this, hasFocus);


        // The focus flag is stored before checkVirtualMenu so the check sees the new value; the
        // bar is hidden again when focus returns, not when it is lost.
        m_isFocus = hasFocus;

        // 当app取回焦点时，进行隐藏
        checkVirtualMenu();

    }
}
