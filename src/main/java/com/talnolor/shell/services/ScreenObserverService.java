package com.talnolor.shell.services;

import android.content.Context;

/**
 * Held by BaseActivity for the screen state; this build observes nothing.
 */
public class ScreenObserverService {

	public ScreenObserverService(Context context) {
	}
}
