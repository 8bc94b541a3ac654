// Stand-in for the channel SDK's (QuickSDK) core: init answers success later on the main thread,
// as a network SDK does; lifecycle calls have nothing to do; exit reports to the ExitNotifier.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Sdk {
	private static final Sdk instance = new Sdk();
	/** Time a channel's server takes to answer, in milliseconds. */
	public static final long ANSWER_DELAY_MS = 100;

	public static Sdk getInstance() {
		return instance;
	}

	static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).postDelayed(answer, ANSWER_DELAY_MS);
	}

	public void init(Activity activity, String productCode, String productKey) {
		later(new Runnable() {
			@Override
			public void run() {
				QuickSDK.getInstance().initNotifier.onSuccess();
			}
		});
	}

	public void exit(Activity activity) {
		QuickSDK.getInstance().exitNotifier.onSuccess();
	}

	public void onCreate(Activity activity) {}
	public void onRestart(Activity activity) {}
	public void onStart(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onStop(Activity activity) {}
	public void onDestroy(Activity activity) {}
	public void onNewIntent(Intent intent) {}
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
