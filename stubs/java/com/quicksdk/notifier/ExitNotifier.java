// Stand-in for the channel SDK's (QuickSDK) ExitNotifier callback.
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();
	void onFailed(String error, String trace);
}
