/*
 * Connects the game's SDK layer to the QuickSDK channel SDK. onCreate forwards to QuickSDK, then
 * checks permissions; once they are granted, initQkNotifiers registers an init callback and starts
 * QuickSDK init. Init success sets initFinish, tells the game and replays any initSdk call that
 * came too early. initSdk then starts login and installs the switch-account and logout callbacks.
 * The initFinish and blogin flags and the cached user carry state between these callbacks. Calls
 * that open channel UI (login, logout, pay) are posted to mMainActivity's UI thread. mMainActivity
 * and mConfig are inherited.
 */
package com.garronex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import com.garronex.IAP.IAPInfo;
import com.garronex.User.EventKey;
import com.garronex.User.ParamKey;
import com.garronex.User.SophiaSdkUser;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fills in BaseSophiaSdk's abstract SDK operations by mapping the game's parameter maps onto
 * QuickSDK entities and turning QuickSDK callbacks into the base class's notify methods.
 */
public class SophiaSdk extends BaseSophiaSdk{

	/**
	 * Cached by getQDKey, which the login success handler reads for the user's channel id.
	 */
	private  String qdKey="";
    /**
     * Cached by getQDCode, which the login success handler reads for the user's account.
     */
    private  String qdCode="";
    private  String channel="";
	private SophiaSdkUser mUser = null;
	/**
	 * Set to true only by the init callback's onSuccess and never reset to false here; initSdk,
	 * sdklogin, onCreate and showExitDlg all branch on it.
	 */
	private boolean initFinish = false;
	/**
	 * Set when the game asks for initSdk before QuickSDK init has succeeded; the init success
	 * callback then runs initSdk for it.
	 */
	private boolean initRequested = false;
    /**
     * True from login success until a logout or account switch is reported; sdklogin does nothing
     * while it is set, and isLogin returns it.
     */
    private boolean blogin = false;
    /**
     * Kept in fields rather than locals so the UI-thread runnable in pay can read them; a second
     * pay before that runnable runs replaces both objects.
     */
    private GameRoleInfo roleInfo_ = null;
    private OrderInfo orderInfo_ = null;

	/**
	 * Before init has succeeded this only records the request, and the init callback calls this
	 * method again afterwards. After init it starts login and installs the account callbacks, so
	 * the switch and logout notifiers exist only once initSdk has run after init.
	 */
	@Override
    public void initSdk(){
        Log.i("SDK", "----initSdk---------11111111111-----------------");

        if(!initFinish)
        {
            Log.i("SDK", "----initSdk---------222222222222222-----------------");
            initRequested = true;
        }
        else
        {
            login(new HashMap<String,String>());

            QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
                @Override
                public void onSuccess(UserInfo userinfo) {
                    // Account switched in the channel SDK: report a logout to the game
                    Log.i("SDK", "----setSwitchAccountNotifier---onSuccess---1111--------------------");

                    // The check-then-clear sends at most one logout per login, and sends none when
                    // a switch happens before any login succeeded.
                    if(blogin)
                    {
                        blogin = false;
                        notifyLogoutSuccess(true);
                    }
                }

                @Override
                public void onCancel() {
                    Log.i("SDK", "----setSwitchAccountNotifier---onCancel---1111--------------------");
                }

                @Override
                public void onFailed(String error, String trace) {
                    Log.i("SDK", "----setSwitchAccountNotifier---onFailed---1111--------------------");
                }
            });

            QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier(){
                @Override
                public void onSuccess() {
                    // A logout reported by the channel clears the flag unconditionally, so the
                    // next sdklogin call starts a fresh login.
                    blogin = false;
                    notifyLogoutSuccess(true);
                }

                @Override
                public void onFailed(String error, String trace) {
                }
            });
        }
    }

    /**
     * Does nothing until init has finished. The login callback is registered first and the channel
     * login is then started on the UI thread, so the callback is in place before any result can
     * arrive.
     */
    private void sdklogin()
    {
        Log.i("SDK", "----sdklogin");
        if(!initFinish)
        {
            Log.i("SDK", "----initSdk    not  finish");
            return;
        }

        Log.i("SDK", "----sdklogin----------111111111--------------------" + "blogin " +blogin+ " ,initFinish "+initFinish);
        Log.i("SDK", "bloginblogin "+blogin + " ,initFinish "+initFinish);
        // A second call while already logged in only logs and starts no new login.
        if(initFinish && !blogin)
        {
            Log.i("SDK", "----sdklogin----------222222222222--------------------");
            QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo info) {
                    Log.i("SDK", "----sdklogin--onSuccess--------11111111111111--------------------");

                    String UID = info.getUID();
                    String userName = info.getUserName();
                    String token = info.getToken();
                    System.out.println("\u767b\u5f55\u6210\u529f  UID = "+UID+"; userName = "+userName);

                    // A new user object is built on every success. The channel id and account are
                    // read from mConfig at this moment through getQDKey and getQDCode, which also
                    // refreshes the cached qdKey and qdCode fields.
                    mUser = new SophiaSdkUser();
                    mUser.setUserId(UID);
                    mUser.setChannelId(getQDKey());
                    mUser.setAccount(getQDCode());
                    mUser.setToken(token);

                    // Set before notifying so that isLogin() already returns true inside the
                    // game's login handler.
                    blogin = true;
                    notifyLoginSuccess(mUser, "");
                }

                // Cancel and failure only log. blogin stays false, so a later login call tries
                // again.
                @Override
                public void onCancel(){
                    Log.i("SDK", "----sdklogin--onCancel--------11111111111111--------------------");
                }

                @Override
                public void onFailed(String error, String trace) {
                    System.out.println("\u767b\u5f55\u5931\u8d25  = "+error);
                    System.out.println("trace  = "+trace);
                    Log.i("SDK", "----sdklogin-onFailed-\u767b\u5f55\u5931\u8d25--------11111111111111--------------------");
                }
            });

            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(mMainActivity);
                }
            });
        }
        else
        {
            Log.i("SDK", "----sdklogin        already  finish");
        }
    }

    @Override
    public void login(Map<String,String> params) {
		sdklogin();
    }

	@Override
	public boolean isLogin() {
        return blogin;
    }

	@Override
	public String getUserId() {
		// Returns an empty string before the first login succeeds. Logout does not clear mUser, so
		// after a logout the last user's id is still returned.
		return mUser != null ? mUser.getUserId() : "";
	}

	@Override
	public String getQDKey() { 

        // Reads mConfig on every call instead of returning the cached value, then overwrites the
        // cache with what it read.
        qdKey = mConfig.get("QD_Key");
        Log.e("SDK","----SophiaSdk    getQDKey:" + qdKey);
		return qdKey;
	}

	@Override
	public String getQDCode() { 

        qdCode = mConfig.get("QD_Code1");
        Log.e("SDK","----SophiaSdk    getQDCode:" + qdCode);
		return qdCode;
	}

    @Override
    public String getChannel() { 

        // Reads mConfig directly; the channel field is not used.
        return mConfig.get("channel");
    }

	@Override
	public boolean hasChannelCenter() {
		return false;
	}

	/**
	 * If QuickSDK reports an active session, the channel logout runs on the UI thread and the game
	 * hears of it only through the logout notifier that initSdk installs. With no session, the
	 * logout is reported to the game at once.
	 */
	@Override
	public void logout(Activity activity) {
        Log.e("SDK  logout", "------logout----11111111111111111------:" + User.getInstance().isLogin(activity));

		if (User.getInstance().isLogin(activity)) {
            Log.e("SDK  logout", "------logout----22222222222222------:" );
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().logout(SophiaSdk.this.mMainActivity);
                }
            });
        } else {
            blogin = false;
            notifyLogoutSuccess(true);
        }
	}
		
	@Override
	public void showUserCenter() {
	}

	 @Override
    public void submitGameData(Activity activity, String dataType, Map<String, String> params) {

		System.out.println("\u63d0\u4ea4\u89d2\u8272\u6570\u636e  = ");

		String roleId = params.get(ParamKey.ROLE_ID);
		String roleLevel = params.get(ParamKey.ROLE_LEVEL);
		String roleSex = "0";
		String roleName = params.get(ParamKey.ROLE_NAME);

		String serverId = params.get(ParamKey.SERVER_ID);
		String serverName = params.get(ParamKey.SERVER_NAME);
		String roleCTime = params.get(ParamKey.ROLE_BIRTHDAY);
		String unionName = params.get(ParamKey.UNION_NAME);

        String roleType = "\u89d2\u8272\u7c7b\u578b";
		String vipLevel = params.get(ParamKey.VIP_LEVEL);
		String gameBalance = params.get(ParamKey.ROLE_MONEY);
		String rolePower = params.get(ParamKey.ROLE_POWER);
		String partyId = params.get(ParamKey.PARTY_ID);
		String friendList = params.get(ParamKey.FRIEND_LIST);

		// In the create-time step below, integer division truncates: a birthday of 1600000000999
		// ms becomes "1600000000". A missing or non-numeric ROLE_BIRTHDAY makes Long.parseLong
		// throw NumberFormatException, and then no role data reaches QuickSDK.
		GameRoleInfo roleinfo = new GameRoleInfo();
		roleinfo.setGameRolePower(rolePower);
		roleinfo.setPartyRoleId("");
		roleinfo.setPartyRoleName("");
		roleinfo.setProfessionId("");
		roleinfo.setFriendlist(friendList);
		roleinfo.setGameRoleID(roleId);
		roleinfo.setGameUserLevel(roleLevel);
		roleinfo.setGameRoleGender(roleSex);
		roleinfo.setGameRoleName(roleName);
		roleinfo.setServerID(serverId);
		roleinfo.setServerName(serverName);
		roleinfo.setPartyId(partyId);

		// Role birthday arrives in milliseconds; the SDK expects seconds
		roleinfo.setRoleCreateTime(Long.parseLong(roleCTime)/1000+"");

		roleinfo.setPartyName(unionName);
		roleinfo.setProfession(roleType);
		roleinfo.setVipLevel(vipLevel);
		roleinfo.setGameBalance(gameBalance);

		// Only ENTER_SERVER and LEVEL_UP (flag false) and CREATE_ROLE (flag true) reach QuickSDK.
		// Any other dataType builds the role info and then drops it.
		if(dataType.equals(EventKey.ENTER_SERVER))
		{
			User.getInstance().setGameRoleInfo(activity,roleinfo, false);
		}
		else if(dataType.equals(EventKey.CREATE_ROLE))
		{
			User.getInstance().setGameRoleInfo(activity,roleinfo, true);
		}
		else if(dataType.equals(EventKey.LEVEL_UP))
		{
			User.getInstance().setGameRoleInfo(activity,roleinfo, false);
		}
    }

	 @Override
    public void pay(Activity activity, IAPInfo iapInfo,
                    Map<String, String> params) {
		 // The cast truncates toward zero, so a price of 6.99 becomes "6" and reaches the order as
		 // 6.0 through Double.valueOf.
		 String amount = String.valueOf((int)iapInfo.getPrice());
        String productId = iapInfo.getProductId();
        String productName = iapInfo.getProductName();

		 String roleId = params.get(ParamKey.ROLE_ID);
		 String roleLevel = params.get(ParamKey.ROLE_LEVEL);
		 String roleName = params.get(ParamKey.ROLE_NAME);

		 // The server id comes from iapInfo here, while submitGameData takes it from the params
		 // map.
		 String serverId = String.valueOf(iapInfo.getServerId());
		 String serverName = params.get(ParamKey.SERVER_NAME);
		 String custom = iapInfo.getOrderId();
		 // The game's order id from params becomes the CP order id; the IAP order id above travels
		 // separately as the extras params.
		 String payOrderId = params.get(ParamKey.PAY_ORDER_ID);
		 String vipLv = params.get(ParamKey.VIP_LEVEL);
		 String partyName = params.get(ParamKey.UNION_NAME);

		 String gameBalance = params.get(ParamKey.ROLE_MONEY);
		 String roleCTime = params.get(ParamKey.ROLE_BIRTHDAY);

		 // The same millisecond-to-second truncation and parse rule as in submitGameData applies
		 // to roleInfo_'s create time. A null or non-numeric birthday throws before any payment
		 // starts.
		 roleInfo_ = new GameRoleInfo();
		 orderInfo_ = new OrderInfo();

		 // Role birthday arrives in milliseconds; the SDK expects seconds
		 roleInfo_.setRoleCreateTime(Long.parseLong(roleCTime)/1000+"");
		 orderInfo_.setGoodsDesc(productName);

		 roleInfo_.setVipLevel(vipLv);
		 roleInfo_.setGameBalance(gameBalance);
		 roleInfo_.setPartyName(partyName);


		 orderInfo_.setCpOrderID(payOrderId);
		 // Each order is one unit whose amount is the whole truncated price.
		 orderInfo_.setCount(1);
        Log.e("------------------ pay   productId =",productId);
		 orderInfo_.setAmount(Double.valueOf(amount));
		 roleInfo_.setServerID(serverId);
		 roleInfo_.setServerName(serverName);
		 roleInfo_.setGameRoleID(roleId);
		 roleInfo_.setGameRoleName(roleName);
		 roleInfo_.setGameUserLevel(roleLevel);
		 orderInfo_.setGoodsID(productId);
		 orderInfo_.setGoodsName(productName);
		 orderInfo_.setExtrasParams(custom);

		 // The pay callbacks only print their arguments; nothing here reports a payment result
		 // back to the game.
		 QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			 @Override
			 public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				 System.out.println("\u652f\u4ed8\u6210\u529f: sdkOrderID:" + sdkOrderID);
				 System.out.println("\u652f\u4ed8\u6210\u529f: cpOrderID:" + cpOrderID);
				 System.out.println("\u652f\u4ed8\u6210\u529f: extrasParams:" + extrasParams);
			 }

			 @Override
			 public void onCancel(String cpOrderID) {
			 }

			 @Override
			 public void onFailed(String cpOrderID, String error, String trace) {
				 System.out.println("\u652f\u4ed8\u5931\u8d25: cpOrderID:" + cpOrderID);
				 System.out.println("\u652f\u4ed8\u5931\u8d25: message:" + error);
				 System.out.println("\u652f\u4ed8\u5931\u8d25: trace:" + trace);
			 }
		 });

         // The payment UI is opened on the UI thread with the field objects built above.
         mMainActivity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 Payment.getInstance().pay(mMainActivity, orderInfo_, roleInfo_);
             }
         });

		 System.out.println("----amount = "+amount+"    productId = "+productId+"    productName = "+productName+"    roleId = "+roleId+"    roleLevel = "+roleLevel+"    roleName = "+roleName+"    serverId = "+serverId+"    serverName = "+serverName+"    custom = "+custom);
    }

	/**
	 * The lifecycle methods from here to onDestroy each hand the activity straight to QuickSDK's
	 * Sdk singleton.
	 */
	@Override
    public void onRestart(Activity activity) {
		Sdk.getInstance().onRestart(activity);
	}

	@Override
    public void onStart(Activity activity) {
		Sdk.getInstance().onStart(activity);
	}

	@Override
    public void onPause(Activity activity) {

		Sdk.getInstance().onPause(activity);
	}

	@Override
    public void onResume(Activity activity) {
		Sdk.getInstance().onResume(activity);
	}

	@Override
    public void onStop(Activity activity) {

		Sdk.getInstance().onStop(activity);
	}

	/**
	 * After QuickSDK handles the destroy, System.exit(0) ends the whole process.
	 */
	@Override
    public void onDestroy(Activity activity) {
		Sdk.getInstance().onDestroy(activity);

		System.exit(0);
	}

	@Override
	public void onWindowAttributesChanged (Activity activity, WindowManager.LayoutParams params)
	{
	}

	@Override
    public void onWindowFocusChanged (Activity activity, boolean hasFocus) {

	}

    /**
     * When permission is granted, this follows the same path as when both permissions were already
     * held. A refusal ends the process, so QuickSDK init never starts without the permission.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        Log.i("SDK", "----onRequestPermissionsResult  requestCode  = "+requestCode);

        // Only the first entry decides, and it is the phone-state permission in the request below.
        // The request code is not checked. An interrupted request comes back with empty arrays and
        // counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initQkNotifiers(activity);
        } else {
            Log.i("SDK", "player refuse permision");
			System.exit(0);
        }
    }

    /**
     * Init starts at once only if both permissions are already granted. Otherwise both are
     * requested with code 1 and init waits for onRequestPermissionsResult. Any exception from the
     * check also falls back to the request.
     */
    public void RequestPermissions(Activity activity)
    {
        Log.i("SDK", "----RequestPermissionse----");

        try
        {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    == PackageManager.PERMISSION_GRANTED)
            {
                Log.i("SDK", "----RequestPermissionse---- hasPermission");
                initQkNotifiers(activity);
            }
            else
            {
                Log.i("SDK", "----RequestPermissionse---- not Permission");
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
            }
        }
        catch (Exception e)
        {
            Log.i("SDK", "----RequestPermissionse2---- e=" + e.toString());
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * The init callback is registered before Sdk.init is called, so the success result always
     * finds it.
     */
    public void initQkNotifiers(Activity activity)
    {
        Log.i("SDK", "initQkNotifiers");

        QuickSDK.getInstance().setInitNotifier(new InitNotifier
                () {
        @Override
        public void onSuccess () {
            initFinish = true;
            Log.e("QuickSDK:onSuccess", "\u6e38\u620f\u4e2dQuickSDK_INIT_SUCCESS");
            notifyInitSuccess(new JSONObject());
            // Replays an initSdk call that the game made before init finished, which starts login
            // and installs the account callbacks.
            if (initRequested) {
                initSdk();
            }
        }

        // Failure only logs. initFinish stays false, so initSdk keeps deferring and a later
        // onCreate runs the permission and init chain again.
        @Override
        public void onFailed (String error, String trace){
            Log.e("QuickSDK:Init onFailed", "\u5931\u8d25 " + trace);
        }
    });

        Sdk.getInstance().init(activity, "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");
    }

	/**
	 * QuickSDK sees onCreate first. The permission and init chain runs only while init has not
	 * succeeded, so a new activity on the same instance after init skips it.
	 */
	@Override
	public void onCreate(Activity activity) {

		Sdk.getInstance().onCreate(activity);

		if (!initFinish) {

            RequestPermissions(activity);
		}
		else
		{
			Log.i("SDK", "----initSdk    already  finish");
		}
	}

	@Override
	public void onNewIntent (Intent intent)
	{
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed on with mMainActivity, since this callback receives no activity.
		Sdk.getInstance().onActivityResult(mMainActivity, requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
    public void FullpackUpdateBySDK(Activity activity) {
        }
        /**
         * Uses the channel's own exit dialog only when init has finished and QuickSDK says it
         * shows one. On a confirmed exit the main activity is finished; in every other case the
         * base class dialog is used.
         */
        @Override
    public void showExitDlg() {

		Log.e("showExitDlg", "=======showExitDlg======1111111111====");
        if(initFinish && QuickSDK.getInstance().isShowExitDialog())
		{
			Log.e("showExitDlg", "=======showExitDlg======2222222222222222====");

			QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
				@Override
				public void onSuccess() {
					mMainActivity.finish();
				}

				@Override
				public void onFailed(String error, String trace) {
				}
			});

			Sdk.getInstance().exit(mMainActivity);
		}
		else
        {
            super.showExitDlg();
        }
	}
}
