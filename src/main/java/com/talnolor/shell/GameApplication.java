/*
 * Keeps a process-wide context for static code such as Config.instance(). getContext returns an
 * explicitly set context first and falls back to the Application instance. Both setters keep only
 * their first non-null value, while onCreate always records this application.
 */
package com.talnolor.shell;

import android.app.Application;
import android.content.Context;

public class GameApplication extends Application {
    private static Application _instance = null;
    private static Context _context = null;
    
	public static Context getContext() {
		return _context != null ? _context : _instance;
	}
	
	public static void setApplicationContext(Context context) {
		if (_context == null) {
			_context = context;
		}
	}
    
    public static void setApplicationInstance(Application instance) {
        if (_instance == null) {
            _instance = instance;
        }
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
        _instance = this;
    }
}
