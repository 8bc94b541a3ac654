// Stand-in for the channel SDK's (QuickSDK) account service: login signs in a local guest with a
// new random UID and token, answered later on the main thread; setGameRoleInfo logs the role.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final User instance = new User();
	private UserInfo current = null;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		final UserInfo guest = new UserInfo(UUID.randomUUID().toString(), "guest", UUID.randomUUID().toString());
		Sdk.later(new Runnable() {
			@Override
			public void run() {
				current = guest;
				QuickSDK.getInstance().loginNotifier.onSuccess(guest);
			}
		});
	}

	public boolean isLogin(Activity activity) {
		return current != null;
	}

	public void logout(Activity activity) {
		current = null;
		if (QuickSDK.getInstance().logoutNotifier != null) {
			QuickSDK.getInstance().logoutNotifier.onSuccess();
		}
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		Log.i("QuickSDK", "setGameRoleInfo create=" + isCreate + " " + roleInfo);
	}
}
