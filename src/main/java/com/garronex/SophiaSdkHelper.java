/*
 * Forwards game-side SDK calls and Activity lifecycle callbacks to one lazily created
 * BaseSophiaSdk, loaded by reflection from com.garronex.SophiaSdk. Each static method fetches the
 * shared instance through getInstance and, if it exists, delegates with the same arguments.
 * Otherwise a void method does nothing and a query returns false or an empty string. Whichever
 * method runs first creates the instance, so lifecycle forwarding, init, login and pay all share
 * that one object.
 */
package com.garronex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.garronex.IAP.IAPInfo;
import com.garronex.IAP.SophiaSdkPayListener;
import com.garronex.User.SophiaSdkInitListener;
import com.garronex.User.SophiaSdkLoginListener;

import java.util.Map;

public class SophiaSdkHelper 
{
	/**
	 * Shared by all calls; it stays null while loading fails, so getInstance tries the load again
	 * on each later call.
	 */
	private static BaseSophiaSdk sdkInstance = null;

	/**
	 * Creates the instance only when the field is null and otherwise returns the cached object; it
	 * may return null, which every caller checks before delegating.
	 */
	private static BaseSophiaSdk getInstance()
	{
		if( sdkInstance == null )
		{
			try
			{
				// Loaded by name, so this class has no compile-time reference to
				// com.garronex.SophiaSdk.
				Class<?> sdkInstanceClass = Class.forName("com.garronex.SophiaSdk");
				// newInstance needs an accessible no-argument constructor; a class that does not
				// extend BaseSophiaSdk throws ClassCastException here, which the catch below takes
				// like the reflection errors.
				sdkInstance = (BaseSophiaSdk) sdkInstanceClass.newInstance();
			}catch(Exception e)
			{
				// The failure is only printed; sdkInstance stays null and the caller gets null
				// back.
				e.printStackTrace();
			}		
		}
		return sdkInstance;
	}
	
	/**
	 * With no SDK loaded, this and the other void wrappers do nothing and report nothing to the
	 * caller.
	 */
	public static void init(Activity activity, Map<String, String> params)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.init(activity, params);
		}
	}	
	
	/**
	 * Takes the same arguments as init but forwards to a separate SDK method; this class imposes
	 * no order between the two.
	 */
	public static void SaveActivityAndConfig(Activity activity, Map<String, String> params)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.SaveActivityAndConfig(activity, params);
		}
	}
		
	public static void login(Map<String, String> params)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.login(params);
		}		
	}	
		
	public static void setLoginListener(SophiaSdkLoginListener listener)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.setLoginListener(listener);
		}				
	}
	
	/**
	 * Defaults to false, so a missing SDK reads as logged out.
	 */
	public static boolean isLogin()
	{
		boolean ret = false;
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			ret = sdk.isLogin();
		}				
		return ret;
	}
	
	/**
	 * Returns the empty string, not null, when no SDK is loaded; otherwise the SDK's own value is
	 * passed back as is.
	 */
	public static String getUserId()
	{
		String strRet = "";
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			strRet = sdk.getUserId();
		}				
		return strRet;
	}
	
	public static void logout(Activity activity)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.logout(activity);
		}				
	}
	
	public static void showExitDlg()
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.showExitDlg();
		}				
	}
	
	public static void setPayListener(SophiaSdkPayListener listener)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.setPayListener(listener);
		}				
	}
	
	public static void setInitListener(SophiaSdkInitListener initListener)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.setInitListener(initListener);
		}	
	}
	
	public static void submitGameData(Activity activity, String type, Map<String, String> params)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.submitGameData(activity, type, params);
		}
	}
	
	/**
	 * The IAPInfo goes to the SDK by reference along with the extra params; nothing here reads its
	 * fields, so an order with the empty defaults reaches the SDK unchanged.
	 */
	public static void pay(Activity activity, IAPInfo iapInfo, Map<String, String> params)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.pay(activity, iapInfo, params);
		}
	}
	
	public static void showUserCenter()
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.showUserCenter();
		}
	}
	
	/**
	 * Returns false when no SDK is loaded, as needShowUserCenter does below.
	 */
	public static boolean hasChannelCenter()
	{
		boolean ret = false;
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			ret = sdk.hasChannelCenter();
		}			
		return ret;
	}
	
	public static boolean needShowUserCenter()
	{
		boolean ret = false;
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			ret = sdk.needShowUserCenter();
		}			
		return ret;
	}
	
	public static String getChannelId()
	{
		String strRet = "";
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			strRet = sdk.getChannelId();
		}				
		return strRet;
	}

	/**
	 * Like getChannelId, getQDCode, getChannel and getLawInfo, this returns an empty string when
	 * no SDK is loaded, so callers cannot tell that case from an SDK that returns an empty value.
	 */
	public static String getQDKey()
	{
		String strRet = "";
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			strRet = sdk.getQDKey();
		}				
		return strRet;
	}
	
	public static String getQDCode()
	{
		String strRet = "";
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			strRet = sdk.getQDCode();
		}				
		return strRet;
	}
	
	public static String getChannel()
	{
		String strRet = "";
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			strRet = sdk.getChannel();
		}				
		return strRet;
	}
	
	public static String getLawInfo()
	{
		String strRet = "";
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			strRet = sdk.getLawInfo();
		}				
		return strRet;
	}
	
	public static void FullpackUpdateBySDK(Activity activity)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.FullpackUpdateBySDK(activity);
		}
	}
			
	// Activity 特殊回调 //////////////////////////////////////////////////////////////////////////////////
	public static void onCreate(Activity activity)
	{
		// As with every wrapper, a lifecycle hook triggers the reflective load if no instance
		// exists yet, so onCreate can be the call that creates it.
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onCreate(activity);
		}
	}
	
	/**
	 * The request code and both arrays are forwarded untouched; this class does no matching of
	 * results to requests.
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		}		
	}
	
	public static void onPause(Activity activity)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onPause(activity);
		}				
	}
	
	public static void onResume(Activity activity)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onResume(activity);
		}				
	}
	
	public static void onRestart(Activity activity)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onRestart(activity);
		}				
	}
	
	public static void onDestroy(Activity activity)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onDestroy(activity);
		}				
	}

	public static void onStop(Activity activity)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onStop(activity);
		}				
	}

	public static void onStart(Activity activity)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onStart(activity);
		}				
	}
	
	/**
	 * This hook and the next three forward only the platform object and take no Activity, unlike
	 * the other lifecycle hooks.
	 */
	public static void onSaveInstanceState(Bundle outState)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onSaveInstanceState(outState);
		}				
	}
	
	public static void onConfigurationChanged(Configuration newConfig)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onConfigurationChanged(newConfig);
		}				
	}
	
	public static void onNewIntent(Intent intent)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onNewIntent(intent);
		}						
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent results)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onActivityResult(requestCode, resultCode, results);
		}								
	}
		
	public static void onWindowFocusChanged(Activity activity, boolean bFocus)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onWindowFocusChanged(activity, bFocus);
		}								
	}
	
	/**
	 * The LayoutParams object itself is passed, so any change the SDK makes to it is visible to
	 * the caller.
	 */
	public static void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			sdk.onWindowAttributesChanged(activity, params);
		}								
	}
	
	public static void onRestoreInstanceState(Activity activity, Bundle savedInstanceState)
	{
		BaseSophiaSdk sdk = getInstance();
		if( sdk != null )
		{
			// Unlike onSaveInstanceState, which forwards only the Bundle, the restore path also
			// passes the Activity.
			sdk.onRestoreInstanceState(activity, savedInstanceState);
		}								
	}
}
