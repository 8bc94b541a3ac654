/*
 * Shows a white splash screen, then opens Ixbetro_Game_Activity once the splash stops.
 */
package com.garronex.marpg;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

/**
 *
 * 开屏界面
 */
public class SplashActivity extends QuickSdkSplashActivity {

	@Override
	public int getBackgroundColor() {
		// 开屏背景颜色
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		// 开屏停止

		Log.e("SDK", "----onSplashStop---");

		Intent intent = new Intent(this, Ixbetro_Game_Activity.class);
		startActivity(intent);
		// Closing here keeps Back from returning to the splash.
		finish();
	}
}
