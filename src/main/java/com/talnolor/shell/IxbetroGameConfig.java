/*
 * Static accessors over Config.instance() for other classes. Most return the final Config fields
 * fixed at construction, while the name-based getters read by key on each call. init stores the
 * activity passed in.
 */
package com.talnolor.shell;

public class IxbetroGameConfig {
	private static BaseActivity mActivity = null;
	public static void init(BaseActivity activity)
	{
		mActivity = activity;
	}
	
	public static String getBridgeUrl()
	{
		return Config.instance().BridgeUrl;
	}
	
	public static String  getLoginSettingUrl()
	{
		return Config.instance().LoginSettingUrl;
	}
	
	/**
	 * Reads QD_Code1 by key, with the final field as the fallback, so it sees what
	 * handleLoginCompleted writes under that key.
	 */
	public static String getQDCode1()
	{
		return Config.instance().getString("QD_Code1", Config.instance().QD_Code1);
	}
	
	public static int getQDCode2()
	{
		return Config.instance().QD_Code2;
	}
	
	public static String getGameKey()
	{
		return Config.instance().Game_Key;
	}
	
	
	public static String getPlatform()
	{
		return Config.instance().Platform;
	}
	
	public static String getQDKey(){
		return Config.instance().QD_Key;
	}
	
	
	public static String getSuffix()
	{
		return Config.instance().Suffix;
	}
	
	
	public static String getAppKey()
	{
		return Config.instance().getString("QD_Property2", "");
	}
	
	/**
	 * Boolean.valueOf is true only for "true" in any letter case; a missing key gives "false".
	 */
	public static boolean needShowCustomTopupView()
	{
		return Boolean.valueOf(Config.instance().getString("Is_ShowCustomTopupView", "false"));
	}
	
	public static boolean needShowUserCenter()
	{
		return Boolean.valueOf(Config.instance().getString("Is_ShowUserCenter", "false"));
	}
	
	public static String getStringConfig(String configName)
	{
		return Config.instance().getString(configName, "");
	}
	
	/**
	 * A missing key gives "", and Integer.valueOf throws NumberFormatException for it and for any
	 * non-numeric value.
	 */
	public static int getIntConfig(String configName)
	{
		return Integer.valueOf(Config.instance().getString(configName, ""));
	}
	
	public static boolean getBooleanConfig(String configName)
	{
		return Boolean.valueOf(Config.instance().getString(configName, ""));
	}
}
