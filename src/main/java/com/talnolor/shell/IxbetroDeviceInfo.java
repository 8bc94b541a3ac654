/*
 * Keeps the app Context given to init and serves the device UUID and the OS release string.
 */
package com.talnolor.shell;

import android.content.Context;
import android.os.Build;

import com.ixbetro.util.DeviceUUID;

public class IxbetroDeviceInfo {
	/**
	 * init must run first; getUUid hands this field to DeviceUUID.obtain.
	 */
	private static Context mContext = null;

	public static void init(Context context) {
		mContext = context;
	}

	public static String getUUid() {
		return DeviceUUID.obtain(mContext).getDeviceUUID();
	}

	public static String getSystemVer() {
		return Build.VERSION.RELEASE;
	}
}
