package com.talnolor.shell;

import android.content.pm.PackageManager;

import com.mofang.api.ICommonHandler;
import com.mofang.api.MofangAPI;
import com.talnolor.shell.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Static access to the running BaseActivity and the app-level calls the game and the update
 * views make.
 */
public class IxbetroHelper {
	private static BaseActivity mActivity = null;

	public static void init(BaseActivity activity) {
		mActivity = activity;
	}

	public static BaseActivity getActivity() {
		return mActivity;
	}

	public static String urlDecode(String url) {
		try {
			return URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	/**
	 * The app's versionName, or "" when the package cannot be read.
	 */
	public static String getVersion() {
		try {
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void showExitDialog() {
		MofangAPI.getCommonHandler().showExitDlg();
	}

	public static void updateClient(String url, String newVersion, boolean bForce) {
		ICommonHandler handler = MofangAPI.getCommonHandler();
		if (handler.isCustomAppUpdate()) {
			handler.customAppUpdate(url, newVersion, bForce);
		} else {
			IxbetroUpdate.showNewVersionDlg(newVersion, url, bForce);
		}
	}

	/**
	 * step 1 is the player's choice (type 1 in-app, 2 browser), step 2 the download (type 1
	 * begun, 2 ended before it was done, 3 failed).
	 */
	public static void appUpdateType(int step, int type) {
		Log.i("IxbetroHelper", "appUpdateType " + step + " " + type);
	}

	public static void platformMethodCallback(int state, String methodName) {
		Log.i("IxbetroHelper", "platformMethodCallback " + state + " " + methodName);
	}
}
