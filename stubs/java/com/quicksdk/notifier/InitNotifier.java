// Stand-in for the channel SDK's (QuickSDK) InitNotifier callback.
package com.quicksdk.notifier;

public interface InitNotifier {
	void onSuccess();
	void onFailed(String error, String trace);
}
