// Stand-in for the channel SDK's (QuickSDK) extras: this channel has none.
package com.quicksdk;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public String getExtrasConfig(String key) {
		return null;
	}
}
