/*
 * Bridges a Unity game to a channel login and payment SDK. Unity calls the public request and
 * getter methods, which build parameter maps and pass them to SophiaSdkHelper. SDK results come
 * back through three listener objects, which turn them into JSON and send them with
 * UnityPlayer.UnitySendMessage to the game object named by setUnityGameObjectName. In onCreate the
 * activity also registers itself as the login, common, events and pay handler of MofangAPI, and
 * requestPay stores the EventArgs keys that createMD5 and sdkRecharge later read back. Each
 * lifecycle override calls the superclass first and then forwards the same event to
 * SophiaSdkHelper.
 */
package com.garronex.marpg;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.ixbetro.util.DeviceUUID;
import com.ixbetro.util.MD5;
import com.mofang.api.ICommonHandler;
import com.mofang.api.IEventsHandler;
import com.mofang.api.ILoginHandler;
import com.mofang.api.IPayHandler;
import com.mofang.api.MofangAPI;
import com.talnolor.shell.BaseActivity;
import com.talnolor.shell.Config;
import com.talnolor.shell.GameApplication;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.utils.Log;
import com.garronex.IAP.IAPInfo;
import com.garronex.IAP.SophiaSdkPayListener;
import com.garronex.SophiaApplication;
import com.garronex.SophiaSdkHelper;
import com.garronex.User.ParamKey;
import com.garronex.User.SophiaSdkInitListener;
import com.garronex.User.SophiaSdkLoginListener;
import com.garronex.User.SophiaSdkUser;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Ixbetro_Game_Activity extends BaseActivity implements ILoginHandler, ICommonHandler, IEventsHandler, IPayHandler {
	/**
	 * Set only by onLoginSuccess and read by sdkRecharge, so it is null for any payment made
	 * before a login succeeds.
	 */
	private String userId = null;
	/**
	 * Every listener callback sends to this name, so setUnityGameObjectName must run before init,
	 * login or pay results arrive.
	 */
	private String GAMEOBJECTNAME = null;//Unity场景中的gameObject，用于向游戏回传SDK结果。
	/**
	 * Holds the last sticky battery broadcast returned by registerReceiver; it is refreshed in
	 * onCreate and on every GetBatteryLevel call.
	 */
	private Intent intent = null;		//电量广播，用于读取电池电量
	/**
	 * An empty string means unset; once SetQDCode stores a non-empty code, GetConfigValue prefers
	 * it to the SDK's QD code for "QD_Code1".
	 */
	private String myQDCode = "";		//渠道标识
	
	@Override
	public String createMD5(com.mofang.api.EventArgs eventArgs) {
		// The secret is appended last, after the identity id and amount, with no separators.
		String secret_creat = "SECRET_CREAT_PLACEHOLDER";
		String price = eventArgs.getEventData("amount");
		String identityId = eventArgs.getEventData("identityId");
		// Example: identityId "abc" and amount "6" give "abc6" followed by the secret; a missing
		// value is formatted by %s as the text "null".
		String mdString = String.format("%s%s%s", identityId, price, secret_creat);
		return MD5.digest(mdString);
	}

	@Override
	public void onPay(com.mofang.api.EventArgs e) {
	}

	@Override
	public void onExit(com.mofang.api.EventArgs e) {
	}

	@Override
	public void onLogin(com.mofang.api.EventArgs e) {
		// Uses the same login path as requestLogin, so MofangAPI-driven and Unity-driven logins
		// send the same server and QD parameters.
		login();
	}

	@Override
	public boolean isNeedPlatformInit() {
		return false;
	}

	@Override
	public boolean isCustomAppUpdate() {
		return false;
	}

	@Override
	public void customAppUpdate(String url, String newVersion, boolean bForce) {
	}

	@Override
	public void onLoginCompleted(com.mofang.api.EventArgs eventArg) {
		handleLoginCompleted(eventArg);
	}

	@Override
	public void onLoginError(com.mofang.api.EventArgs eventArgs) {
	}

	@Override
	public void onEvent(IEventsHandler.EventArgs eventArgs) {
	}

	@Override
	public void onEnterGame(String extendData) {
	}

	public String GetUUID() {
		return DeviceUUID.obtain(this).getDeviceUUID();
	}

	public void setUnityGameObjectName(String gameObjectName) {
		// Only stores the name; callbacks that fire earlier are sent to a null object name.
		GAMEOBJECTNAME = gameObjectName;
	}

	public void requestInit() {
		Log.i("SDK", "----requestInit");
		// Routes through onPlatformInit so MofangAPI and Unity start init the same way.
		onPlatformInit();
	}

	@Override
	public void onPlatformInit() {
		// Posts the call to the UI thread, so SDK init runs there whichever thread the game calls
		// from.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SophiaSdkHelper.init(Ixbetro_Game_Activity.this,
						Config.instance().getAllConfig());
			}
		});
	}

	public void requestExit() {
		showExitDlg();
	}

	public void requestLogin() {
		login();
	}

	private void login() {
		// Builds the login parameters from serverId and the QD key and code, after GetConfigValue
		// has applied its runtime overrides.
		Map<String, String> loginConfig = new HashMap<String, String>();
		loginConfig.put(ParamKey.SERVER_ID, serverId);
		String qdKey = GetQDKey();
		String qdCode = GetQDCode();
		loginConfig.put("qdKey", qdKey);
		loginConfig.put("qdCode", qdCode);
		SophiaSdkHelper.login(loginConfig);
	}

	public void requestLogout() {
		logout();
	}

	@Override
	public void logout() {
		SophiaSdkHelper.logout(this);
	}

	public void requestPay(String goodsID,            // 商品 ID
			String goodsName,          // 商品名称
			String goodsDesc,          // 商品描述
			String quantifier,         // 游戏虚拟货币的单位
			String cpOrderID,          // CP订单号
			String callbackUrl,        // 支付结果回调地址
			String extrasParams,       // 支付透传参数
			String price,              // 商品单价（元）
			String amount,             // 支付金额（元）
			String count,              // 商品个数
			String serverName,         // 游戏的区服名字
			String serverID,           // 游戏内服务器ID
			String gameRoleName,       // 游戏中的角色名称
			String gameRoleID,         // 游戏中的角色ID
			String gameRoleBalance,    // 游戏中的角色余额
			String vipLevel,           // 玩家vip等级
			String gameRoleLevel,      // 游戏中的角色等级
			String partyName,          // 游戏中的角色所属帮派
			String roleCreateTime      // 游戏中角色创建时间
		) {
		// Payment data is stored under the keys that sdkRecharge and createMD5 read back. price,
		// quantifier, cpOrderID and goodsDesc are not stored. gameRoleName goes in twice, as
		// "playerName" and as ParamKey.ROLE_NAME.
		com.mofang.api.EventArgs eventArgs = new com.mofang.api.EventArgs();
		eventArgs.addEventData("playerName", gameRoleName);
		eventArgs.addEventData("productName", goodsName);
		eventArgs.addEventData("amount", amount);
		// The item count is stored as "yuanbao", which sdkRecharge parses with Integer.valueOf, so
		// it must be an integer string.
		eventArgs.addEventData("yuanbao", count);
		//该产品在游戏中的Id
		eventArgs.addEventData("refId", goodsID);
		//支付透传参数
		eventArgs.addEventData("identityId", extrasParams);
		//订单回调地址
		eventArgs.addEventData("callbackUrl", callbackUrl);
		eventArgs.addEventData(ParamKey.ROLE_NAME,gameRoleName);
		eventArgs.addEventData(ParamKey.ROLE_LEVEL,gameRoleLevel);
		eventArgs.addEventData(ParamKey.ROLE_ID,gameRoleID);
		eventArgs.addEventData(ParamKey.ROLE_MONEY,gameRoleBalance);
		eventArgs.addEventData(ParamKey.SERVER_ID,serverID);
		eventArgs.addEventData(ParamKey.SERVER_NAME,serverName);
		eventArgs.addEventData(ParamKey.VIP_LEVEL,vipLevel);
		eventArgs.addEventData(ParamKey.UNION_NAME,partyName);	
		eventArgs.addEventData(ParamKey.ROLE_BIRTHDAY,roleCreateTime);

		createOrder(eventArgs);
	}

	public void requestUpdateRole (
            String serverId,          // 游戏内服务器ID
            String serverName,        // 游戏的区服名字
            String roleName,          // 游戏中的角色名称
            String roleId,            // 游戏中的角色ID
            String roleBalance,       // 游戏中的角色余额
            String vipLevel,          // 玩家vip等级
            String roleLevel,         // 游戏中的角色等级
            String partyName,         // 游戏中的角色所属帮派
            String roleCreateTime,     // 游戏中角色创建时间
            String gameRoleGender,    // 游戏中角色性别
            String gameRolePower,     // 游戏角色当前游戏内战力
            String partyId,           // 游戏中帮派ID
            String professionId,      // 角色职业Id
            String profession,        // 角色职业
            String partyRoleId,       // 游戏中帮派角色Id
            String partyRoleName,     // 游戏中帮派角色名称
            String friendlist,        // 游戏中的角色朋友列表
            String isCreate,           //是否创建角色
            String optionType          //提交数据的场景
		) {
		// Only twelve of the nineteen parameters are sent. Gender, profession id, profession,
		// party role id, party role name and isCreate are dropped, and optionType is passed as the
		// scene id.
		Map<String, String> gameExtData = new HashMap<String, String>();
		gameExtData.put(ParamKey.ROLE_ID, roleId);
		gameExtData.put(ParamKey.ROLE_NAME, roleName);
		gameExtData.put(ParamKey.ROLE_LEVEL, roleLevel);
		gameExtData.put(ParamKey.ROLE_MONEY, roleBalance);
		gameExtData.put(ParamKey.SERVER_ID, serverId);
		gameExtData.put(ParamKey.SERVER_NAME, serverName);
		gameExtData.put(ParamKey.VIP_LEVEL, vipLevel);
		gameExtData.put(ParamKey.UNION_NAME, partyName);
		gameExtData.put(ParamKey.ROLE_BIRTHDAY, roleCreateTime);
		gameExtData.put(ParamKey.ROLE_POWER, gameRolePower);
		gameExtData.put(ParamKey.PARTY_ID, partyId);
		gameExtData.put(ParamKey.FRIEND_LIST, friendlist);
		submitExtData(optionType, gameExtData);
	}


	@Override
	public String getChannelId() {
		return SophiaSdkHelper.getChannelId();
	}

	public String GetQDKey()
	{
		// The Config field is only the fallback; a non-empty key from the SDK wins in
		// GetConfigValue.
		return GetConfigValue("QD_Key", Config.instance().QD_Key);
	}

	public String GetQDCode()
	{
		// Resolution order: a code set by SetQDCode, then the SDK's code, then the Config field.
		return GetConfigValue("QD_Code1", Config.instance().QD_Code1);
	}

	@Override
	public String GetConfigValue(String key, String defaultValue) {
		// Starts from the stored config value, or the default when none is stored, and then lets
		// at most one override in the else-if chain replace it.
		String value = Config.instance().getString(key, defaultValue);
		if (key.equals("packageId")) {
			// "packageId" always returns the installed package name and ignores both Config and
			// the default.
			value = this.getPackageName();
		}
		else if (key.equals("QD_Key") && !SophiaSdkHelper.getQDKey().equals("")) {
			value = SophiaSdkHelper.getQDKey();
		}
		else if (key.equals("QD_Code1") && !myQDCode.equals("")) {
			value = myQDCode;
		}
		else if (key.equals("QD_Code1") && !SophiaSdkHelper.getQDCode().equals("")) {
			value = SophiaSdkHelper.getQDCode();
		}
		else if (key.equals("channel") && !SophiaSdkHelper.getChannel().equals("")) {
			value = SophiaSdkHelper.getChannel();
		}
		else if (key.equals("lawInfo") && !SophiaSdkHelper.getLawInfo().equals("")) {
			value = SophiaSdkHelper.getLawInfo();
		}
		return value;
	}

	public String getUserId_2() {
		return SophiaSdkHelper.getUserId();
	}

	@Override
	public void showExitDlg() {
		SophiaSdkHelper.showExitDlg();
	}
	
	@Override
	public void showUserCenter()
	{
		Log.e("SDK", "----showUserCenter   ");
		SophiaSdkHelper.showUserCenter();
	}
	
	public boolean hasChannelCenter()
	{
		Log.e("SDK", "----hasChannelCenter   return = ");
		return SophiaSdkHelper.hasChannelCenter();
	}
	
	/**
	 * Only function type 102 is mapped, answered by hasChannelCenter; every other type reports
	 * false.
	 */
	public boolean isFuncSupport(int androidFuncType)
	{
		Log.e("SDK", "----isFuncSupport   androidFuncType = " + androidFuncType);
		boolean returnBool = false;
		switch (androidFuncType)
        {
	        case 102:
	        	returnBool = hasChannelCenter();
	        	break;
	        default:
	        	returnBool = false;
	        	break;
        }
		return returnBool;
	}
	
	/**
	 * Type 102 opens the SDK user center. The method always returns 0, whether or not a type was
	 * handled.
	 */
	public int callFunc(int androidFuncType)
	{
		Log.e("SDK", "----callFunc  androidFuncType = " + androidFuncType);
		int returnInt = 0;
		switch (androidFuncType)
        {
	        case 102:
	        	showUserCenter();
	        	break;

	        default:
	        	break;
        }
		return returnInt;
	}
	
	public int GetBatteryLevel(){
		// With a null receiver, registerReceiver registers nothing and only returns the current
		// sticky battery intent.
		intent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Returns the raw "level" extra without dividing by the scale extra, or 0 when no battery
		// broadcast is available.
		return intent != null ? intent.getIntExtra("level", 0) : 0;
	}
	
	public String GetAppVersion() {
		// Returns "0.0.0" if the package lookup throws, and "" if the version name is null or
		// empty.
		String versionName = "0.0.0";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
	            return "";
	        }
		} catch (Exception e) {
		}
		return versionName;
	}

	public void CopyTextToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public void SubmitCheckPoint(String key) {

	};

	public void SDKLoginExtendParam(String extendParam) {
		System.out.println("--------gameActivity---------- SDKLoginExtendParam = ：" + extendParam);
		// Stored in Config under "ExtendParam", where later readers of the shared config can pick
		// it up.
		Config.instance().setString("ExtendParam", extendParam);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the GameApplication instance already exists when the base
		// activity's onCreate runs.
		GameApplication.setApplicationInstance((Application) SophiaApplication.getContext());
		super.onCreate(savedInstanceState);
		Log.e("Ixbetro_Game_Activity", "======onCreate=======111111111111111======");
		SophiaSdkHelper.onCreate(this);
		// The listener fields are created when the activity is constructed, so they already exist
		// when they are registered here, ahead of any init or login request.
		SophiaSdkHelper.setInitListener(initListener);
		SophiaSdkHelper.setLoginListener(loginListener);
		SophiaSdkHelper.setPayListener(payListener);

		SophiaSdkHelper.SaveActivityAndConfig(this, Config.instance()
				.getAllConfig());
		
		// The flag is only ever set to "true" here. When the SDK reports false, whatever value is
		// already in Config stays.
		boolean showUserCenter = SophiaSdkHelper.needShowUserCenter();
		if (showUserCenter) {
			Config.instance().setString("Is_ShowUserCenter", "true");
		}
		
		// From here on, MofangAPI calls back into this activity for login, common, event and pay
		// hooks, for example onLogin, createMD5 and sdkRecharge.
		MofangAPI.setLoginHandler(this);
		MofangAPI.setCommonHandler(this);
		MofangAPI.setEventsHandler(this);
		MofangAPI.setPayHandler(this);

		onCreating(savedInstanceState);
		IntentFilter ifilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// Takes the first battery snapshot; GetBatteryLevel replaces it later.
		intent = getApplicationContext().registerReceiver(null, ifilter);
		Log.e("Ixbetro_Game_Activity", "======onCreate=======22222222222222222222======");
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

		Log.i("SophiaSDK", "onRequestPermissionsResult requestCode = " + requestCode);

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded after the superclass has handled the result, so the SDK sees the same
		// permission outcome.
		SophiaSdkHelper.onRequestPermissionsResult(Ixbetro_Game_Activity.this, requestCode, permissions, grantResults);
	}

	private SophiaSdkInitListener initListener = new SophiaSdkInitListener() {

		@Override
		public void onInitSuccess(JSONObject json) {
			// The success message is posted to the UI thread and sent only when the SDK supplied
			// JSON. A null payload sends nothing to Unity.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != json) {
						String jsonMsg = json.toString();
						UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onInitSuccess", jsonMsg);
					}
				}
			});
		}

		@Override
		public void onInitFail(int code, String message) {
			JSONObject jo = new JSONObject();
			try {
				// Failures run on the calling thread and send only the numeric code under "msg".
				// The message text is not included.
				jo.put("msg", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonMsg = jo.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onInitFailed", jsonMsg);
		}
	};

	private SophiaSdkLoginListener loginListener = new SophiaSdkLoginListener() {
		@Override
		public void onLoginSuccess(SophiaSdkUser user,
                                   String message) {
			// Kept in the field so later sdkRecharge calls can put the user id on the payment.
			userId = user.getUserId();
			String userToken = user.getToken();
			String userName = user.getUserName();
			// The auth query string lets the game server verify the login. See createAuthData for
			// its format.
			String authData = createAuthData(user);
			JSONObject jo = new JSONObject();
			try {
				jo.put("userId", userId);
				jo.put("userToken", userToken);
				jo.put("userName", userName);
				jo.put("authData", authData);
				jo.put("msg", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonMsg = jo.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onLoginSuccess", jsonMsg);
		}

		@Override
		public void onLoginFail(int code, String message) {
			// Only the code reaches Unity, as a string under "msg". The message argument is
			// dropped.
			String msg = String.valueOf(code);
			JSONObject jo = new JSONObject();
			try {
				jo.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonMsg = jo.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onLoginFailed", jsonMsg);
			// After showing the wait view with argument 3, the login UI is opened again at once,
			// so each failure leads straight into a new login attempt.
			MofangAPI.getCommonDelegate().showWaitView(3);
			// 重新弹出登录界面
			login();
		}

		// 切换账号成功 返回新用户的用户ID与用户名
		@Override
		public void onSwitchSuccess(SophiaSdkUser user, String message) {
			// A local variable, so switching accounts leaves the userId field that sdkRecharge
			// reads unchanged.
			String userId = user.getUserId();
			String userToken = user.getToken();
			String userName = user.getUserName();
			JSONObject jo = new JSONObject();
			try {
				jo.put("userId", userId);
				jo.put("userToken", userToken);
				jo.put("userName", userName);
				jo.put("msg", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonMsg = jo.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onSwitchAccountSuccess", jsonMsg);
		}

		@Override
		public void onLogout(boolean showSDKLogin) {
			// Resets the inherited role fields to "0" and "" so no role from the logged-out
			// account carries over.
			mRoleId = "0";
			mRoleName = "";
			JSONObject jo = new JSONObject();
			try {
				jo.put("showSDKLogin", showSDKLogin);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonMsg = jo.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onLogoutSuccess", jsonMsg);
		}

		@Override
		public void onLogoutClearAuthData() {

		}
	};

	private SophiaSdkPayListener payListener = new SophiaSdkPayListener() {
		@Override
		public void onSuccess(String extraParam) {
			JSONObject jo = new JSONObject();
			try {
				jo.put("extraParam", extraParam);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonMsg = jo.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onPaySuccess", jsonMsg);
		}

		@Override
		public void onFailed(int code, String message) {
			JSONObject jo = new JSONObject();
			try {
				// Sends the numeric failure code under the key "extraParam", the same key the
				// success path uses for the pass-through string. The message is not sent.
				jo.put("extraParam", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonMsg = jo.toString();
			UnityPlayer.UnitySendMessage(GAMEOBJECTNAME, "onPayFailed", jsonMsg);
		
		}

	};

	// 用户验证需要用到的参数
	public String createAuthData(SophiaSdkUser data) {
		// Builds an unencoded name=value query string for server-side auth. Example: entries a=1
		// and b=2 give "a=1&b=2". A null value becomes the text "null" through string
		// concatenation.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String secret_creat = "SECRET_CREAT_PLACEHOLDER";
		// The default signature is MD5 of the user id followed by the secret.
		String sign = MD5.digest(data.getUserId() + secret_creat);
		// A non-empty signature supplied by the SDK replaces the locally computed one.
		if (null != data.getSign() && !data.getSign().equals("")) {
			sign = data.getSign();
		}
		params.add(new BasicNameValuePair(ParamKey.LOGIN_UID, data.getUserId()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_TOKEN, data.getToken()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_SESSIONID, data.getSessionId()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_APPID, data.getAppId()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_CHANNELID, data.getChannelId()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_GAMEKEY, "lieyanzhetian"));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_SIGN, sign));			
		params.add(new BasicNameValuePair(ParamKey.LOGIN_GAME_UIN, data.getUserName()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_GAME_OPENID, data.getOpenId()));		
		params.add(new BasicNameValuePair(ParamKey.LOGIN_TIMESTAMP, data.getTimeStamp()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_USERTYPE, data.getUserType()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_PACKAGEID, getPackageName()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_ACCOUNT, data.getAccount()));
		params.add(new BasicNameValuePair(ParamKey.LOGIN_VERSION, data.getVersion()));
		// The user id is added a second time under the literal key "uid", after all the ParamKey
		// entries.
		params.add(new BasicNameValuePair("uid", data.getUserId()));
		String bridgeAuthStr = "";
		for (int i = 0; i < params.size(); i++) {
			// The separator goes in only after the first pair, so the result neither starts nor
			// ends with "&".
			if (bridgeAuthStr.length() != 0) {
				bridgeAuthStr += "&";
			}
			bridgeAuthStr += params.get(i).getName();
			bridgeAuthStr += "=";
			bridgeAuthStr += params.get(i).getValue();
		}
		Log.d("SDK", "----createAuthData in SDK");

		return bridgeAuthStr;

	}

	@Override
	public void sdkRecharge(com.mofang.api.EventArgs eventArgs, String orderId, String params) {

		Log.i("SophiaSDK", "Pay  OrderId :" + orderId);

		// Float.parseFloat and the Integer.valueOf calls below throw on a missing or non-numeric
		// amount, server id or yuanbao. requestPay must fill all three with numeric strings.
		float amount = Float.parseFloat(eventArgs.getEventData("amount"));
		IAPInfo iapInfo = new IAPInfo();
		iapInfo.setServerId(Integer.valueOf(eventArgs.getEventData(ParamKey.SERVER_ID)));
		 iapInfo.setPrice(amount);
		 iapInfo.setOrderId(orderId);
		 iapInfo.setUserId(userId);
		 // The multiple is fixed at 10 for every order; the currency name on the next line is
		 // likewise a constant.
		 iapInfo.setMultiple(10);
		 iapInfo.setGameMoneyName("閽荤煶");		 
		 iapInfo.setYuanbao(Integer.valueOf(eventArgs.getEventData("yuanbao")));
		 iapInfo.setProductId(eventArgs.getEventData("refId"));
		 iapInfo.setProductName(eventArgs.getEventData("productName"));
		 // The notify URL comes from the config key "NotifyExchargeUrl", and is empty when that
		 // key is not set.
		 iapInfo.setNotifyExchargeUrl(Config.instance().getString("NotifyExchargeUrl", ""));		 
		 Map<String, String> iapParams = new HashMap<String, String>();
		 iapParams.put(ParamKey.ROLE_ID,eventArgs.getEventData(ParamKey.ROLE_ID));
		 iapParams.put(ParamKey.ROLE_NAME,eventArgs.getEventData(ParamKey.ROLE_NAME));
		 iapParams.put(ParamKey.ROLE_LEVEL,eventArgs.getEventData(ParamKey.ROLE_LEVEL));
		 iapParams.put(ParamKey.ROLE_MONEY,eventArgs.getEventData(ParamKey.ROLE_MONEY));
		 iapParams.put(ParamKey.SERVER_ID,eventArgs.getEventData(ParamKey.SERVER_ID));
		 iapParams.put(ParamKey.SERVER_NAME,eventArgs.getEventData(ParamKey.SERVER_NAME));
		 iapParams.put(ParamKey.VIP_LEVEL,eventArgs.getEventData(ParamKey.VIP_LEVEL));
		 iapParams.put(ParamKey.UNION_NAME,eventArgs.getEventData(ParamKey.UNION_NAME));
		 iapParams.put(ParamKey.ROLE_BIRTHDAY,eventArgs.getEventData(ParamKey.ROLE_BIRTHDAY));
		 iapParams.put(ParamKey.PAY_ORDER_ID, orderId);
		 iapParams.put(ParamKey.EXTEND, params);
		 // The channel key is resolved through GetConfigValue, so a non-empty SDK key overrides
		 // the Config field here as well.
		 iapParams.put(ParamKey.LOGIN_CHANELKEY, GetConfigValue("QD_Key", Config.instance().QD_Key));
		 
		 // 测试模式下以固定的小额价格支付
		 String rechargeTestMode = Config.instance().getString("rechargeTestMode", "false");
		 // Boolean.valueOf is true only for "true", in any letter case. Because this runs after
		 // setPrice(amount), test mode replaces the real amount with 0.1.
		 if(Boolean.valueOf(rechargeTestMode)){
			 float testNumber = 0.1f;
			 iapInfo.setPrice(testNumber);
		 }
		 SophiaSdkHelper.pay(this, iapInfo, iapParams);
	}
	
	public void submitExtData(String scene_Id, Map<String, String> gameExtData) {
		SophiaSdkHelper.submitGameData(this, scene_Id, gameExtData);
	}

	public void ShowAppUpdateWindow(String _newVersion, String _url, String _bForce)
	{
		// A config flag of "true" hands the full-package update to the SDK; any other value uses
		// IxbetroHelper on a worker thread.
		boolean fullpackUpdateBySDK = Boolean.parseBoolean(Config.instance().getString("fullpackUpdateBySDK", "false"));
		if (fullpackUpdateBySDK) {
			Log.i("SophiaSDK", "----ShowAppUpdateWindowBySDK");
			SophiaSdkHelper.FullpackUpdateBySDK(this);
		}
		else {
			Log.i("SophiaSDK", "----ShowAppUpdateWindow");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Looper.prepare gives the worker thread a message queue for updateClient. The
					// thread then stays in Looper.loop until its looper is quit.
					Looper.prepare();
					// The force flag arrives as a string and counts as true only for "true", in
					// any letter case.
					IxbetroHelper.updateClient(_url, _newVersion, Boolean.parseBoolean(_bForce));
					Looper.loop();
				}
			}).start();
		}
		
	}

	public void SetQDCode(String qdCode)
	{
		Log.i("Ixbetro_Game_Activity", "----SetQDCode    " + qdCode);
		// GetConfigValue reads this for "QD_Code1"; setting an empty string hands the choice back
		// to the SDK's code or Config.
		myQDCode = qdCode;
	}

	public boolean CheckFileExistInAsset(String fileName) {
		boolean state = false;
		try {
			// A missing asset throws, so it ends in the catch and returns false.
			InputStream in = getResources().getAssets().open(fileName);
			if (null != in) {
				int length = in.available();
				// An asset that opens but reports zero bytes available also counts as absent.
				if (length > 0) {
					state = true;
				}
				in.close();
			}
			return state;
		} catch (Exception e) {
			return state;
		}
	}

	@Override
	protected void onRestart() {
		// Each lifecycle override below uses the same order: the framework callback runs first,
		// then the SDK gets the event.
		super.onRestart();
		SophiaSdkHelper.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SophiaSdkHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SophiaSdkHelper.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SophiaSdkHelper.onStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SophiaSdkHelper.onStart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The SDK's destroy hook runs after the activity's own teardown in super.onDestroy.
		SophiaSdkHelper.onDestroy(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SophiaSdkHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SophiaSdkHelper.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SophiaSdkHelper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SophiaSdkHelper.onActivityResult(requestCode, resultCode, data);
	}


	// when window focus changed
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The SDK is passed this activity along with the new focus state.
		SophiaSdkHelper.onWindowFocusChanged(this, hasFocus);
	}

	// when window attributes changed
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		SophiaSdkHelper.onWindowAttributesChanged(this, params);
	}

	// when on restoreInstanceState
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restored state goes to the SDK only after the superclass has restored the activity's own
		// state.
		SophiaSdkHelper.onRestoreInstanceState(this, savedInstanceState);
	}
	
}
