/*
 * Hosts the game's Unity view and connects it to the platform SDK. onCreating registers the
 * MofangAPI delegates, starts the helper classes and plays a chain of up to three fading logos.
 * Views are swapped on the Unity frame through showView and hideView, which track one current
 * view, while a separate waiting overlay is shown and hidden on its own. Login waits for the
 * logos: onLogin only sets a flag, and finishShowLogo reads it when the chain ends. Payment builds
 * a pipe-separated info string, asks an order server for an order id and hands off to sdkRecharge,
 * which does nothing in this class.
 */
package com.talnolor.shell;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixbetro.shell.R;
import com.ixbetro.util.AndroidUrlBase64;
import com.mofang.api.EventArgs;
import com.mofang.api.ISrvPartitionHandler;
import com.mofang.api.MofangAPI;
import com.talnolor.shell.delegate.CommonDelegate;
import com.talnolor.shell.delegate.LoginDelegate;
import com.talnolor.shell.delegate.PayDelegate;
import com.talnolor.shell.delegate.SrvPartitionDelegate;
import com.talnolor.shell.pay.CreateOrderUtils;
import com.talnolor.shell.services.ScreenObserverService;
import com.talnolor.shell.utils.AudioRecordMgr;
import com.talnolor.shell.utils.Log;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends UnityPlayerActivity {

	/**
	 * Login identifiers filled by handleLoginCompleted; they stay empty until a login result
	 * arrives.
	 */
	public	 String serverId  = "";
	public   String identityId = "";
    public   String userId = "";

	/**
	 * Role details that enterGame overwrites key by key; each keeps the default shown here until a
	 * JSON payload carries that key.
	 */
	public String mRoleId = "";
	public String mRoleName = "无";
	public String mRoleLevel = "1";
	public String mServerName = "1";
	public String mUnionName = "无";
	public String munBindedGold = "0";
	public String mVipLevel = "0";
	public String mbirthday = "0";

	/**
	 * bShowingLogo is true while the logo chain plays; bOnLogin records a login request so
	 * finishShowLogo can start it once the logos end.
	 */
	public boolean bShowingLogo = false;
	public boolean bOnLogin		= false;
	
	/**
	 * The single view shown through showView; showing another view removes this one from the
	 * frame.
	 */
	private View mCurrentView = null;
	/**
	 * Set to the Unity player view in onCreating; every overlay is added to and removed from it,
	 * so it must be set before showView or showWaiting runs.
	 */
	public UnityPlayer mFrameLayout;
	private View mLogoView = null;
	private View mWaitingView = null;
	
	/**
	 * Created with the activity on the UI thread, so the logo timers posted to it run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private ScreenObserverService observer = new ScreenObserverService(this);

	public Handler getHandler()
	{
		return mHandler;
	}
	
	public ScreenObserverService getScreenObserverService(){
		return observer;
	}
	
	/**
	 * Posts to the UI thread, so any thread may call it; the overlay is inflated only when none
	 * exists, so repeated calls still show one overlay.
	 */
	public void showWaiting()
	 {
	     runOnUiThread(new Runnable() {
	         public void run() {
	             if(mWaitingView == null)
	             {
		             LayoutInflater inflater = getLayoutInflater(); 
		             mWaitingView = inflater.inflate(R.layout.ixbetro_waiting, null);
		             mFrameLayout.addView(mWaitingView);
		     		
		     		 mWaitingView.setVisibility(View.VISIBLE);	
	             }
	         }
	     });
	 }
	
	/**
	 * Removes the overlay and clears the reference so the next showWaiting inflates a fresh one;
	 * does nothing when no overlay is shown.
	 */
	public void hideWaiting()
	 {
	     runOnUiThread(new Runnable() {
	         public void run() {
	             if(mWaitingView != null)
	             {
	            	 mFrameLayout.removeView(mWaitingView);  
	            	 mWaitingView = null;
	             }
	         }
	     });
	 }

	/**
	 * Touches views directly, so it must run on the UI thread. The view is removed from the frame
	 * first, so showing a view that is already in the frame does not fail on addView.
	 */
	public void showView(View view)
	{
		if(mCurrentView != null)
			mFrameLayout.removeView(mCurrentView);
		view.setVisibility(View.VISIBLE);
		if(view.getParent() != null)
			mFrameLayout.removeView(view);
		mFrameLayout.addView(view);
		mCurrentView = view;
	}
	 
	 /**
	  * Null is ignored. The current-view slot is cleared only when it holds this view, so hiding
	  * some other view leaves the current one tracked.
	  */
	 public void hideView(View view)
	 {	
		 if(view != null)
		 {	 
			if(mCurrentView == view)
				mCurrentView = null;
		 	view.setVisibility(View.GONE);
		 	mFrameLayout.removeView(view);  
		 	mFrameLayout.requestLayout();
		 }
	 }
	 
	 /**
	  * One link in the logo chain: an image id plus the next link. playLogo walks the links and
	  * stops at a link with no child or with a non-positive id.
	  */
	 public class LogoHander
	 {
		 private int logoId;
		 private LogoHander child;
		 public LogoHander getChild() {
			return child;
		}
		public int getLogoId() {
			return logoId;
		}
		/**
		 * Sets both the next link and this link's image id in one call.
		 */
		public void setChild(LogoHander child,int logoId) {
			this.child = child;
			this.logoId = logoId;
		}
	 }
	 
	 public View getLogoView()
	 {
		 return mLogoView;
	 }
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
	 }
	 
	 /**
	  * Only Build.PRODUCT decides: exactly "sdk", or any value containing "_sdk" or "sdk_", counts
	  * as an emulator, and a null product counts as a device. The model is only logged.
	  */
	 private final boolean isAndroidEmulator() {
	        String model = Build.MODEL;
	        Log.d("SDK", "model="+model);
	        String product = Build.PRODUCT;
	        Log.d("SDK", "product="+product);
	        boolean isEmulator = false;
	        if (product != null) {
	            isEmulator = product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_");
	        }
	        Log.d("SDK", "isEmulator="+isEmulator);
	        return isEmulator;
	    }
	 /**
	  * onCreate only calls super, so this setup runs only when onCreating is called. It must run
	  * before any view method because it sets mFrameLayout. The delegates are registered before
	  * the helpers' init calls, and the logo view is added last, so it is drawn over the Unity
	  * frame.
	  */
	 protected void onCreating(Bundle savedInstanceState)
	 {
		 mFrameLayout = mUnityPlayer;
		 // Keeps the display on while this window is visible.
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
		 MofangAPI.setCommonDelegate(new CommonDelegate());
		 MofangAPI.setLoginDelegate(new LoginDelegate());
		 MofangAPI.setPayDelegate(new PayDelegate());
		 MofangAPI.setSrvPartitionDelegate(new SrvPartitionDelegate());
		 MofangAPI.setSrvPartitionHandler(new ISrvPartitionHandler(){

			@Override
			public void onObtainFailed() {
				Toast.makeText(BaseActivity.this, "获取服务器列表失败!", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onObtainSucceeded(String svrList) {
				MofangAPI.getLoginHandler().onLogin(new EventArgs());	
			}

		 });
		 
		 IxbetroLogin.init(this);
		 IxbetroHelper.init(this);
		 IxbetroAnalyzer.init();
		 IxbetroPay.init();
		 IxbetroDeviceInfo.init(this);
		 IxbetroGameConfig.init(this);
		 
		 showLogoView();
		 // An update check starts here at once; when logos exist, showLogoView has already posted
		 // a second one to run after the logo delay.
		 IxbetroUpdate.checkUpdateServices();
	 }
	 
	 @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process once the activity is destroyed, so static state such as the
		// Config singleton does not carry over to a later launch.
		System.exit(0);	 
	}
	 
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
	    boolean res = false;
	    if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
	        IxbetroHelper.showExitDialog();
	        
	        res = true;
	    }else{
	        res = super.dispatchKeyEvent(event);
	    }
	    return res;
	}
	
	private LogoHander newLogoHander(LogoHander child,int logoId)
	{
		LogoHander defaultLogoHander = new LogoHander();
		defaultLogoHander.setChild(child, logoId);
		return defaultLogoHander;
	}
	
	/**
	 * Looks up three optional drawables by name. A name that is not packaged gives id 0, and with
	 * all three missing nothing is shown and nothing is scheduled. After 200 ms the chain starts,
	 * fading each image over 3300 ms.
	 */
	private void  showLogoView()
	{
		int imgLogoId = getBaseContext().getResources().getIdentifier("ixbetro_logo", "drawable", getPackageName());
		int logoId2 =  getBaseContext().getResources().getIdentifier("ixbetro_logo2", "drawable", getPackageName());
		int logoId3 =  getBaseContext().getResources().getIdentifier("ixbetro_logo3", "drawable", getPackageName());
		
		if(imgLogoId == 0 && logoId2 == 0 && logoId3 == 0)
			return;	
		mLogoView = getLayoutInflater().inflate(R.layout.ixbetro_logo_view, null);
		final ImageView imgLogo = mLogoView.findViewById(R.id.garronex_imgLogo);
		imgLogo.setImageResource(imgLogoId);
		showView(mLogoView);	
		
		long delayTime = 200;
		
		mHandler.postDelayed(new Runnable(){
			
			public void run() {
				// The chain ends in a link with no child and id 0. An image plays only while its
				// link's id is positive, so a missing logo2 ends the sequence after logo1 even if
				// logo3 exists, and a missing logo1 ends it at once. With all three logos present,
				// three fades of 3300 ms end about 10100 ms after showLogoView.
				LogoHander defaultLogoHander = newLogoHander(null,0);
				LogoHander hander3 = newLogoHander(defaultLogoHander,logoId3);
				LogoHander hander2 = newLogoHander(hander3,logoId2);
				LogoHander hander1 = newLogoHander(hander2,imgLogoId);
				
				bShowingLogo = true;
				playLogo(imgLogo,3000,hander1);
			}
		}, delayTime);
		
		// With logo2 present the check runs at 200 + 6300 = 6500 ms. With only logo3 it runs at
		// 200 + 9300 = 9500 ms, and otherwise at 200 + 3000 = 3200 ms.
		if(logoId2 > 0)
			delayTime += 3000 + 300 + 3000;
		else if(logoId3 > 0)
			delayTime += 6000 + 300 + 3000;
		else
			delayTime += 3000;
		
		mHandler.postDelayed(new Runnable(){
			
			public void run() {
				IxbetroUpdate.checkUpdateServices();
			}
		}, delayTime);
	}
	
	/**
	 * Ends the logo phase: removes the logo view and, if onLogin was called while the logos
	 * played, starts the deferred login now.
	 */
	private void finishShowLogo()
	{
		bShowingLogo = false;
		hideView(mLogoView);		
		if(bOnLogin)
			IxbetroLogin.login();
	}	
	
	/**
	 * Plays one link: it sets the link's image and fades it from opaque to clear over 300 +
	 * durationTime ms (3300 ms with the 3000 passed in), then recurses on the child when the fade
	 * ends. The first link whose child is null or whose id is 0 or less ends the sequence through
	 * finishShowLogo.
	 */
	private void playLogo(final ImageView imgLogo,final long durationTime,final LogoHander logoHander)
	{	
		if(logoHander.getChild() == null || logoHander.getLogoId() <= 0)
		{
			finishShowLogo();
			return;
		}
		imgLogo.setImageResource(logoHander.getLogoId());
		Animation alphaAni = new AlphaAnimation(1.0f,0.0f);
		 alphaAni.setAnimationListener(new Animation.AnimationListener()
		 {
			@Override
			public void onAnimationEnd(Animation arg0) {
				playLogo(imgLogo,durationTime,logoHander.getChild());
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
	    alphaAni.setDuration(300 + durationTime); // animation duration
	    imgLogo.startAnimation(alphaAni);	
	}
	
	/**
	 * Only records the request here; finishShowLogo reads the flag when the logo chain ends.
	 */
	public void onLogin(){
		bOnLogin = true;
	}
	
	/**
	 * Parses extendData as a JSON object and copies only the keys it contains into the role
	 * fields, so absent keys keep their earlier values. Malformed JSON throws before any field is
	 * assigned, and the error is only printed.
	 */
	public void enterGame(String extendData){
		Log.i("youaisdk", "onEnterGame");
		 try {
				JSONObject data = new JSONObject(extendData);
				 if(data.has("roleId")) {mRoleId = data.optString("roleId","1");}   	    //角色ID
				 if(data.has("roleName")) {mRoleName = data.optString("roleName","无");}    //角色名称
				 if(data.has("roleLevel")) {mRoleLevel = data.optString("roleLevel","1");}   //角色等级
				 if(data.has("zoneName")) {mServerName = data.optString("zoneName","无");} 	//服务器名称
				 if(data.has("unionName")) {mUnionName = data.optString("unionName","无");}   //镇派名称
				 if(data.has("unbindedGold")) {munBindedGold = data.optString("unbindedGold","0");}  //金币
				 if(data.has("vipLevel")) {mVipLevel = data.optString("vipLevel","0");}   //VIP等级
				 if(data.has("birthday")) {mbirthday = data.optString("birthday","0");}   //生日
			} catch (JSONException e) {
				e.printStackTrace();
			}
	 }

	 //订单生成接口
 	public void createOrder(final EventArgs eventArgs){
 		   // Requests whose event data has a value under "TELECOM" or under the configured QD_Key
 		   // are refused with a toast before any network call.
 		   String qdKey = Config.instance().getString("QD_Key", "");
 		   if(eventArgs.getEventData("TELECOM") != null || eventArgs.getEventData(qdKey)!= null){
 			   MofangAPI.getCommonDelegate().showToast("当前充值尚未开放", Toast.LENGTH_SHORT);
 			   return;
 		   }
 		   
 		   // Builds the info string and posts it to CreateOrderUrl. On success it stores orderId
 		   // in the same EventArgs and calls sdkRecharge with cpInfo "orderId|packageName", e.g.
 		   // order A1 in package p gives "A1|p". A failure is only logged with its error code.
 		   final String infoTxt = getPayExtraInfo(eventArgs);
			Log.i("UCGameSDK", "onPay info = "+infoTxt);
			String createOrderUrl = Config.instance().getString("CreateOrderUrl","");
			CreateOrderUtils.createOrder(createOrderUrl,infoTxt,new CreateOrderUtils.OrderCallback() {
				@Override
				public void onSuccess(final String orderId, final String params) {
					Log.i("game", "Pay  OrderId :" +orderId +"   "+"params" + "  :"+params);
					final String packageName = getPackageName();
					Log.i("game", "packageName :" + packageName);
					eventArgs.addEventData("orderId", orderId);	
					// The hand-off is posted to the UI thread instead of running on whatever
					// thread delivers the callback.
					runOnUiThread(new Runnable(){
	                    public void run(){
	                    	sdkRecharge(eventArgs, orderId+"|"+packageName,params);
	                    }
	                });
				}

				@Override
				public void onFailed(int errCode) {
					Log.i("UCGameSDK", "Pay   erroCode: " +errCode);
				}
			});
 	}
 	
 	//对接参数拼接
	public String getPayExtraInfo(EventArgs eventArgs){
     
		// Reads the pay values from the event, not from the fields of the same names, because
		// these locals shadow serverId, mRoleId and identityId. Each value passed straight to
		// replace must be non-null, since String.replace throws NullPointerException for a null
		// replacement.
		String playerName = eventArgs.getEventData("playerName");
		String price = eventArgs.getEventData("amount");
        String serverId = eventArgs.getEventData("ServerId");
        String mRoleId = eventArgs.getEventData("RoleId");
        String identityId = eventArgs.getEventData("identityId");
    	Log.i("game123","serverId = "+serverId+"    mRoleId = "+ mRoleId+"    identityId = "+identityId);
        String notifyGameServerUrl = eventArgs.getEventData("callbackUrl");
			
		// Fourteen slots joined by '|', and each replace fills one placeholder. For example,
		// roleId "7" and serverId "2" make the string start "7|" and put "2" in the eighth slot.
		String infoTxt = "{roleId}|{playerId}|{playerName}|{eUrl}|{qd1}|{qd2}|{gameKey}|{serverId}|{price}|{os}|{groupName}|{sign}|{channelId}|{vip}";
		infoTxt = infoTxt.replace("{roleId}", mRoleId);
		infoTxt = infoTxt.replace("{serverId}", serverId);
		infoTxt = infoTxt.replace("{playerId}", identityId);
		infoTxt = infoTxt.replace("{groupName}", Config.instance().getString("GroupName", ""));
		infoTxt = infoTxt.replace("{playerName}", AndroidUrlBase64.encode(playerName));
		infoTxt = infoTxt.replace("{eUrl}", AndroidUrlBase64.encode(notifyGameServerUrl));
		// QD_Code1 is read by key, not from the final field that was fixed when Config was built.
		// handleLoginCompleted writes under this key.
		String tempQDCode1 = GetConfigValue("QD_Code1",Config.instance().QD_Code1);
		infoTxt = infoTxt.replace("{qd1}", tempQDCode1);
		// QD_Code2 falls back to the parsed int field turned back into text.
		infoTxt = infoTxt.replace("{qd2}", Config.instance().getString("QD_Code2",String.valueOf(Config.instance().QD_Code2)));
		
		String gameKey = "lieyanzhetian";
		infoTxt = infoTxt.replace("{gameKey}", gameKey);
		infoTxt = infoTxt.replace("{price}", price);

		String osVersion = IxbetroDeviceInfo.getSystemVer();
		// The OS slot is "android" followed directly by the system version text.
		infoTxt = infoTxt.replace("{os}","android"+osVersion);
		
		// createMD5 and getChannelId return "" in this class, so the sign and channel slots stay
		// empty unless those methods are overridden.
		String md5 = createMD5(eventArgs);
		infoTxt = infoTxt.replace("{sign}", md5);
		
		infoTxt = infoTxt.replace("{channelId}", getChannelId());
		
		// The vip slot keeps braces around its value, e.g. VipLevel "3" gives "{vip:3}". It is
		// replaced last, so no later replace touches it.
		infoTxt = infoTxt.replace("{vip}", "{vip:"+eventArgs.getEventData("VipLevel")+"}");	
		
        return infoTxt;
	}
	
	/**
	 * Does nothing in this class. createOrder calls it on the UI thread with the EventArgs holding
	 * orderId, cpInfo "orderId|packageName" and the params from the order server.
	 */
	public void sdkRecharge(EventArgs eventArgs,String cpInfo,String params){

	}
	
	public  String createMD5(EventArgs eventArgs){
			return "";
	}
	
	public String getChannelId(){
			return "";
	}
	
	/**
	 * Looks up key in the shared Config, with strKey as the fallback.
	 */
	public String GetConfigValue(String key,String strKey){
		return Config.instance().getString(key, strKey);
	}

	/**
	 * Stores the login ids from the event. getPayExtraInfo does not read these fields; it takes
	 * its own values from the pay event.
	 */
	public void handleLoginCompleted(EventArgs eventArg){
		serverId = eventArg.getEventData("serverId");
		identityId = eventArg.getEventData("identityId");
		userId = eventArg.getEventData("userId");
		// the SDK may hand over a sub-package code that overrides the configured one
		String replaceQdCode1 = eventArg.getEventData("qdCode1");
		// Null and empty codes are ignored, so the configured QD_Code1 stays in use. The code is
		// written into the shared Config by key, not into the final QD_Code1 field.
		if(replaceQdCode1 != null && !replaceQdCode1.equals("")){
			Config.instance().setString("QD_Code1", replaceQdCode1);
			Log.d("garronex", "sdk subpackageCode: " + replaceQdCode1);
		}
	}

	public void specialCharge(String rechargeParams,EventArgs argv){

	}

	/**
	 * Runs a voice action chosen by name and returns "success" or "fail", or, for getDuration, the
	 * duration as text. methodData must parse as JSON even for actions that read no field. A parse
	 * error, a missing "path", an IOException, an unknown name or a missing RECORD_AUDIO grant all
	 * return "fail", since ret is set only after the action call returns.
	 */
	public String extendMethod(String methodName,String methodData){
		String ret = "fail";
		try {
			JSONObject jsonObject = new JSONObject(methodData);
			if(methodName.equals("startRecord")){
				if(hasVoicePermission()){
					String path = jsonObject.getString("path");
					AudioRecordMgr.startRecord(path);
					ret = "success";
				}
			}else if(methodName.equals("stopRecord")){
				if(hasVoicePermission()){
					AudioRecordMgr.stopRecord();
					ret = "success";
				}
			}else if(methodName.equals("startPlay")){
				if(hasVoicePermission()){
					String path = jsonObject.getString("path");
					// The callback reports code 1 with "startPlay" to IxbetroHelper without
					// passing bSuccess on. ret becomes "success" as soon as playback has been
					// started.
					AudioRecordMgr.startPlay(path, new AudioRecordMgr.CallbackListener() {
						@Override
						public void callBack(boolean bSuccess) {
							IxbetroHelper.platformMethodCallback(1, "startPlay");
						}
					});
					ret = "success";
				}
			}else if(methodName.equals("stopPlay")){
				if(hasVoicePermission()){
					AudioRecordMgr.stopPlay();
					ret = "success";
				}
			}else if(methodName.equals("getDuration") && hasVoicePermission()){
				String path = jsonObject.getString("path");
				ret = String.valueOf(AudioRecordMgr.getDuration(path));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Only checks the grant and never asks for it, so while the permission is denied every voice
	 * action in extendMethod returns "fail".
	 */
	public boolean hasVoicePermission(){
		boolean granted;
		// Any result other than PERMISSION_GRANTED counts as denied.
		if(checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
			Log.i("BaseActivity", "permission.RECORD_AUDIO not granted");
			granted = false;
		}else{
			granted = true;
		}
		return granted;
	}

}
