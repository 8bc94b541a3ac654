/*
 * Holds the game's settings as a lazily built singleton read from the raw resource
 * "garronex_config", with the section chosen by the manifest meta-data "sdk_name". The final
 * fields copy a fixed set of keys once at construction, while values changed at run time must be
 * read through getString. instance() needs GameApplication to hold a context before its first
 * call.
 */
package com.talnolor.shell;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixbetro.util.BasicConfig;

public class Config extends BasicConfig {
	
	private static Config _config = null;
	/**
	 * Field initializers run after the super constructor returns, so each getString here reads the
	 * config that BasicConfig was built with. Values stored later do not change these fields.
	 */
	public final String LoginSettingUrl = getString("LoginSettingUrl", "");
	public final String BridgeUrl   	= getString("AuthUrl", "");
	public final String QD_Key  		= getString("QD_Key", "");
	public final String Game_Key		= getString("Game_Key","");
	public final String QD_Code1	    = getString("QD_Code1","0");
    /**
     * A non-numeric QD_Code2 makes Integer.parseInt throw, which fails the construction of Config.
     */
    public final int QD_Code2		    = Integer.parseInt(getString("QD_Code2","0"));
    public final String Platform	    = getString("Platform","");
    public final String Suffix			= getString("Suffix","");
    public final String QD_Name			= getString("QD_Name","nuknow");
    
    public final String CreateOrderUrl	= getString("CreateOrderUrl","");
    
    public final String QD_Property1 	=   getString("QD_Property1","");
    public final String QD_Property2 	= 	getString("QD_Property2","");
    public final String NotifyExchargeUrl 	= 	getString("NotifyExchargeUrl","");
    public final String ZoneKey 		= 	getString("ZoneKey","");
		
    /**
     * Built on the first call and reused afterwards; later calls never re-read the meta-data.
     */
    public static Config instance(){
		if(_config == null){
			Context _context = GameApplication.getContext();
			
			//渠道名称
			String sdk_name = "";
			try {
				ApplicationInfo appInfo = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
				if(appInfo != null && appInfo.metaData != null){
					// Bundle.getString gives null when the meta-data value is not a string, such
					// as a number written in the manifest. The next check then reads it as an int,
					// e.g. 12 becomes "12".
					sdk_name = appInfo.metaData.getString("sdk_name");
				}
				if(sdk_name == null && appInfo.metaData.containsKey("sdk_name")){
					sdk_name = String.valueOf(appInfo.metaData.getInt("sdk_name"));
				}
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// An absent sdk_name key leaves null here, which becomes an empty channel name.
			if(sdk_name == null)
				sdk_name = "";
			
			// The channel name selects which part of the raw resource "garronex_config" is used. It
			// is "" when none is found.
			_config = new Config(_context, "garronex_config", "raw",sdk_name);
			
		}
		
		return _config;
	}

	public Config(Context context, String config_xml_file, String path,String qdName) {
		super(context, config_xml_file, path, qdName);
	}

	public Config(Context context, String config_xml_file, String path) {
		super(context, config_xml_file, path);
	}

}
