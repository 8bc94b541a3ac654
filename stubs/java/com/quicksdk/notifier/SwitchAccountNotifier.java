// Stand-in for the channel SDK's (QuickSDK) SwitchAccountNotifier callback.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);
	void onCancel();
	void onFailed(String error, String trace);
}
