/*
 * Adapts the generic SingleSDK channel calls to the SqSdk singleton, which each method fetches
 * with SqSdk.getInstance(activity). init registers a single user listener, and that listener
 * reports login and logout events through callbacks that login() and logout() store in fields.
 * Purchases, role uploads and exit pass game data into SqSdk and turn its results into numeric
 * codes on the dispatcher callback. Each lifecycle method calls the superclass and then forwards
 * the same event to SqSdk. init must run before login(), because login results reach the game only
 * through the listener that init registers.
 */
package prj.chameleon.shouqu;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.sqsdk.sdk.SqSdk;
import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.util.JsonMaker;

public class ShouquChannelAPI extends SingleSDK{

	/**
	 * Set by every login() call and never cleared, so each later login success or failure goes to
	 * the most recent login callback.
	 */
	private IDispatcherCb loginCb;
	/**
	 * Non-null only between a logout() call and the next onLogout event.
	 */
	private IDispatcherCb logoutCb;
	
	@Override
	public void init(final Activity activity, boolean isDebug, final IDispatcherCb cb) {
		Log.d("Shouqu init");
		// Init reports 0 on success and 8 on failure, with null data in both cases.
		SqSdk.getInstance(activity).initSDK(activity, new SqInitCallBackListener() {

			@Override
			public void onInitSuccess() {
				Log.d("Shouqu 初始化成功");
				cb.onFinished(0, null);	
			}
			
			@Override
			public void onInitFail(String mes) {
				Log.d("Shouqu 初始化失败:"+mes);
				cb.onFinished(8, null);
			}
		});
		// This one listener serves every later login and logout for as long as SqSdk keeps it.
		SqSdk.getInstance(activity).setUserListener(activity, new SqUserCallBackListener() {
			
			@Override
			public void onLogout(Object result) {
				Log.d("Shouqu 登出成功回调");
				// logoutCb answers the game's own logout() once; a logout the channel starts
				// itself goes to accountActionListener.
				if (logoutCb != null) {
					Log.d("Shouqu logoutCb");
					logoutCb.onFinished(22, null);
					logoutCb = null;
				} else if (accountActionListener != null) {
					Log.d("Shouqu onAccountLogout");
					accountActionListener.onAccountLogout();
				}
			}
			
			@Override
			public void onLoginSuccess(SqUser user, Object result) {
				Log.d("Shouqu 登录成功回调");
				userInfo = new UserInfo();
				userInfo.uid = user.getUid();
				userInfo.name = "name";
		        // The timestamp and sign are joined with '#', taken as bytes in the platform
		        // charset, and encoded as URL-safe Base64 with no line breaks. For example,
		        // timestamp "100" and sign "ab" give "100#ab", which encodes to "MTAwI2Fi".
		        String sessionId = user.getTstamp() + "#" + user.getSign();
		        userInfo.sessionID = Base64.encodeToString(sessionId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
				JSONObject jsonData = JsonMaker.makeLoginResponse(userInfo.uid,
						userInfo.name, userInfo.sessionID, mChannelId, false, "");
                // A successful login reports 0 along with the JSON built above.
                loginCb.onFinished(0, jsonData);     
                Log.d("userInfo = " + userInfo);
			}
			
			@Override
			public void onLoginFailed(String result, Object result2) {
				Log.d("Shouqu 登录失败回调");
				// A failed login reports code 4 with no data.
				loginCb.onFinished(4, null);					
			}
		});
	}

	@Override
	public void login(final Activity activity, final IDispatcherCb cb, IAccountActionListener listener) {
		Log.d("Shouqu login");
		this.loginCb = cb;
		super.login(activity, cb, listener);
		SqSdk.getInstance(activity).login(activity, null);
	}

	@Override
	public void logout(final Activity activity, final IDispatcherCb cb) {
		Log.d("Shouqu logout");
		this.logoutCb = cb;
		// No callback is passed to SqSdk here. The answer comes through onLogout in the listener
		// registered by init, which sends 22 to this cb.
		SqSdk.getInstance(activity).logout(activity, null);
	}

	@Override
	public void buy(final Activity activity, final PayParam param, final IDispatcherCb cb) {
		super.buy(activity, param, cb);
		Log.d("Shouqu buy");
				
        SqPayParams info = new SqPayParams(); 
        info.setAmount(param.getRealPayMoney()); 
        info.setCount(param.getProductCount()); 
        info.setItemName(param.getProductName());
        // The ratio is the product count times 100, divided by the real payment. For example, a
        // count of 60 and a payment of 6 give 6000 / 6 = 1000.
        info.setRatio(param.getProductCount()*100/param.getRealPayMoney());
        // The game's order ID travels in the channel's custom parameter field.
        info.setCustomParam(param.getOrderId());
        SqSdk.getInstance(activity).pay(activity, info, new SqPayCallBackListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.d("Shouqu 支付完成");
				// A completed payment reports 0, and a failed one reports 11. The SqSdk response
				// or error text is only logged.
				cb.onFinished(0, null);
			}
			
			@Override
			public void onFail(String error) {
				Log.d("Shouqu 支付失败");
				cb.onFinished(11, null);
			}
		});
	}

	@Override
	public void uploadUserData(final Activity activity, final UserUploadParam userUploadParam) {
		super.uploadUserData(activity, userUploadParam);
		
        Map<String, String> user = new HashMap<String, String>();
		
		// Action types 1 to 3 each choose an event id. Any other value except 4 matches no case,
		// so it uploads the common fields without an "_id".
		switch (userUploadParam.getActionType()) {
		case 1:
			user.put("_id", "createRole");
			break;
        case 2:
        	user.put("_id", "enterServer");
			break;
        case 3:
        	user.put("_id", "levelUp");
        	// Only level-up events add the role update time, as levelTime.
        	user.put("levelTime", String.valueOf(userUploadParam.getRoleUpdateTime()));
			break;
        case 4:
			// action 4 is not reported to the channel
			return;
		}
        user.put("createTime", String.valueOf(userUploadParam.getRoleCreateTime()));
        user.put("roleId", userUploadParam.getRoleId());
        user.put("roleName", userUploadParam.getRoleName());
        user.put("roleLevel", String.valueOf(userUploadParam.getRoleLevel()));
        user.put("zoneId", userUploadParam.getServerId());
        user.put("zoneName", userUploadParam.getServerName());
        user.put("balance", String.valueOf(userUploadParam.getBalance()));
        user.put("vip", String.valueOf(userUploadParam.getVipLevel()));
        user.put("partyName", userUploadParam.getPartyName());

        // The map becomes a JSONObject, and SqSdk receives it as a string.
        JSONObject obj = new JSONObject(user);
        Log.d("setUserInfo = " + obj.toString());
        SqSdk.getInstance(activity).setUserInfo(activity, obj.toString());
	}

	@Override
	public void exit(final Activity activity, final IDispatcherCb cb) {
		Log.d("Shouqu exit");
		SqSdk.getInstance(activity).exit(activity, new SqExitCallBackListener() {
			
			@Override
			public void onGameExit() {
				Log.d("Shouqu exit onGameExit");
				// When the game handles exit itself, the callback gets 26 with no data.
				cb.onFinished(26, null);
			}
			
			@Override
			public void onChannelExit() {
				Log.d("Shouqu exit onChannelExit");
				// SqSdk is torn down before the game is told to exit. If building the JSON throws,
				// the exception is printed and cb is never called.
				SqSdk.getInstance(activity).applicationDestory(activity);
				try {
					JSONObject cbJSon = new JSONObject();
					cbJSon.put("msg", "退出游戏");
					cbJSon.put("content", 32);
					cbJSon.put("extra", "");
					cb.onFinished(25, cbJSon);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCreate(final Activity activity) {
		Log.d("Shouqu onCreate");
		super.onCreate(activity);
		SqSdk.getInstance(activity).onCreate(activity);
	}

	@Override
	public void onResume(final Activity activity) {
		super.onResume(activity);
		Log.d("Shouqu onResume");
		SqSdk.getInstance(activity).onResume(activity);
	}

	@Override
	public void onStart(final Activity activity) {
		Log.d("Shouqu onStart");
		super.onStart(activity);
		SqSdk.getInstance(activity).onStart(activity);
	}

	@Override
	public void onPause(final Activity activity) {
		Log.d("Shouqu onPause");
		super.onPause(activity);
		SqSdk.getInstance(activity).onPause(activity);
	}

	@Override
	public void onStop(final Activity activity) {
		Log.d("Shouqu onStop");
		super.onStop(activity);
		SqSdk.getInstance(activity).onStop(activity);
	}

	@Override
	public void onDestroy(final Activity activity) {
		Log.d("Shouqu onDestroy");
		super.onDestroy(activity);
		SqSdk.getInstance(activity).onDestroy(activity);
	}

	@Override
	public void onRestart(final Activity activity) {
		Log.d("Shouqu onRestart");
		super.onRestart(activity);
		SqSdk.getInstance(activity).onRestart(activity);
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent resultData) {
		Log.d("Shouqu onActivityResult");
		super.onActivityResult(activity, requestCode, resultCode, resultData);
		SqSdk.getInstance(activity).onActivityResult(activity, requestCode, resultCode, resultData);
	}
	
	@Override
	public void onNewIntent(final Activity activity, Intent intent) {
		Log.d("Shouqu onNewIntent");
		super.onNewIntent(activity, intent);
		// SqSdk receives only the intent here, not the activity.
		SqSdk.getInstance(activity).onNewIntent(intent);
	}
}
