/*
 * Keeps a static reference to the running application so getContext can hand out an application
 * Context; it stays null until onCreate or setApplicationInstance runs.
 */
package com.garronex;

import android.app.Application;
import android.content.Context;

import com.quicksdk.QuickSdkApplication;

public class SophiaApplication extends QuickSdkApplication {


    private static Application _instance=null;
    public static Context getContext() {
        return _instance;
    }

    public static void setApplicationInstance(Application instance) {
        if (_instance == null) _instance = instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
    }

}
