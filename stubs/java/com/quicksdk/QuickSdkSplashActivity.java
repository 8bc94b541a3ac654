// Stand-in for the channel SDK's (QuickSDK) splash screen: shows the subclass's background colour,
// then hands over to onSplashStop on the next turn of the main loop.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = new View(this);
		splash.setBackgroundColor(getBackgroundColor());
		setContentView(splash);
		splash.post(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		});
	}
}
