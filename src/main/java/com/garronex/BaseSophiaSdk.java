/*
 * Base for a channel SDK adapter. The host activity hands it lifecycle events and login, logout,
 * payment and game-data calls, and subclasses implement these against their own SDK. init stores
 * the main activity and config before calling the subclass's initSdk, so initSdk can read both;
 * SaveActivityAndConfig stores them without starting initialisation. Subclasses report outcomes
 * through the notify methods, which forward to whichever listener was registered. The exit dialog
 * and the string getters are defaults that subclasses may override.
 */
package com.garronex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.garronex.IAP.IAPInfo;
import com.garronex.IAP.SophiaSdkPayListener;
import com.garronex.User.SophiaSdkInitListener;
import com.garronex.User.SophiaSdkLoginListener;
import com.garronex.User.SophiaSdkUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseSophiaSdk {
	protected SophiaSdkLoginListener mLoginListener = null;
	protected SophiaSdkPayListener mPayListener = null;
	protected SophiaSdkInitListener mInitListener = null;
	protected Activity mMainActivity = null;
	/**
	 * Starts as an empty map, but init and SaveActivityAndConfig replace it with the caller's map,
	 * so passing null leaves it null.
	 */
	protected Map<String, String> mConfig = new HashMap<>();
	
	public BaseSophiaSdk() {
		
	}
	
	public void setLoginListener(SophiaSdkLoginListener listener) {
		this.mLoginListener = listener;
	}
	
	public void setPayListener(SophiaSdkPayListener listener) {
		this.mPayListener = listener;
	}
	
	public void setInitListener(SophiaSdkInitListener listener) {
		this.mInitListener = listener;
	}
	
	public void init(Activity activity, Map<String, String> config) {
		this.mMainActivity = activity;
		this.mConfig = config;
		// Called last so the subclass already sees the new activity and config.
		initSdk();
	}

    /**
     * Makes the same assignments as init but never calls initSdk.
     */
    public void SaveActivityAndConfig(Activity activity, Map<String, String> config) {
        this.mMainActivity = activity;
        this.mConfig = config;
    }
	
	protected abstract void initSdk();
	
	public abstract void onCreate(Activity activity);
	
	public abstract void onDestroy(Activity activity);
	
	public abstract void onResume(Activity activity);
	
	public abstract void onPause(Activity activity);
	
	public abstract void onStop(Activity activity);
	
	public abstract void onRestart(Activity activity);

	public abstract void onStart(Activity activity);
	
	public abstract void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);
	
	public void onSaveInstanceState(Bundle outState) {
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		
	}
	
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public abstract void onNewIntent(Intent intent);
	
	public abstract void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params);
	
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		
	}

	public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

	public abstract void login(Map<String, String> inputParams) ;
	
	public abstract boolean isLogin();
	
	public abstract void logout(Activity activity);
	
	public abstract void pay(Activity activity, IAPInfo iapInfo, Map<String, String> extraParams);
	
	/**
	 * Goes through onShowExitDlg, so a subclass that overrides onShowExitDlg changes what every
	 * showExitDlg call shows.
	 */
	public void showExitDlg(){
		onShowExitDlg();
	};
	
	public void onShowExitDlg(){
		// Without a stored activity, because neither init nor SaveActivityAndConfig has run,
		// nothing is shown and the call does nothing.
		if( this.mMainActivity != null ){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder( mMainActivity )
			.setTitle( "提示" )
			.setMessage( "确定要退出吗？" )
			.setPositiveButton( "确定",
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						dialog.dismiss();
						// Confirming finishes the stored main activity, not necessarily the one on
						// screen; cancelling only closes the dialog.
						mMainActivity.finish();
					}
				})
				.setNegativeButton( "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							dialog.dismiss();
						}
					});

			alertDialog.show();
		}
	}


	public abstract boolean hasChannelCenter();
	
	public abstract void showUserCenter();
	
    /**
     * Defaults to false unless a subclass overrides it.
     */
    public boolean needShowUserCenter(){
    	return false;
    }

	public abstract String getUserId();

	public abstract void submitGameData(Activity activity, String dataType, Map<String, String> gameInfo);
	
	/**
	 * Each notify method does nothing when its listener is unset, so events raised before the
	 * matching setter runs are dropped, not queued.
	 */
	public void notifyLoginSuccess(SophiaSdkUser user, String channel) {
		if(this.mLoginListener != null) {
			this.mLoginListener.onLoginSuccess(user,channel);
		}
	}
	
	public void notifyLoginFail(int error, String message) {
		if(this.mLoginListener != null) {
			this.mLoginListener.onLoginFail(error, message);
		}
	}
	
	public void notifyLogoutSuccess(boolean showSDKLogin) {
		if(this.mLoginListener != null) {
			this.mLoginListener.onLogout(showSDKLogin);
		}
	}

	public void notifyLogoutClearAuthData() {
		if(this.mLoginListener != null) {
			this.mLoginListener.onLogoutClearAuthData();
		}
	}

	public void notifyIAPSucess(String orderId) {
		if(this.mPayListener != null) {
			this.mPayListener.onSuccess(orderId);
		}
	}
	
	public void notifyIAPFail(int error, String message) {
		if(this.mPayListener != null) {
			this.mPayListener.onFailed(error, message);
		}
	}
	
	public void notifyInitSuccess(JSONObject jsonObject) {
		if( this.mInitListener != null){
			this.mInitListener.onInitSuccess(jsonObject);
		}
	}
	
	public void notifyInitFail(int error, String message) {
		if( this.mInitListener != null){
			this.mInitListener.onInitFail(error, message);
		}
	}

    public abstract void FullpackUpdateBySDK(Activity activity);

    /**
     * These getters return an empty string unless a subclass overrides them.
     */
    public String getChannelId(){
		return "";
    }
	
	public String getQDKey(){
		return "";
	}
	public String getQDCode(){
		return "";
	}
	public String getChannel(){
		return "";
	}
	public String getLawInfo(){
		return "";
	}

}
