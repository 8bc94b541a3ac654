// Stand-in for the channel SDK's (QuickSDK) LogoutNotifier callback.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();
	void onFailed(String error, String trace);
}
