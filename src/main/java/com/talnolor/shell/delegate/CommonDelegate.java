/*
 * Carries out the ICommonDelegate UI requests (a toast and a timed waiting view) on the activity
 * held by IxbetroHelper.
 */
package com.talnolor.shell.delegate;

import android.widget.Toast;

import com.mofang.api.ICommonDelegate;
import com.talnolor.shell.BaseActivity;
import com.talnolor.shell.IxbetroHelper;

public class CommonDelegate implements ICommonDelegate {

    @Override
    public void showToast(String message, int duration) {
        Toast.makeText(IxbetroHelper.getActivity(), message, duration).show();
    }

    /**
     * Shows the waiting view and takes it away after waitTimeSec seconds.
     */
    @Override
    public void showWaitView(int waitTimeSec) {
        final BaseActivity activity = IxbetroHelper.getActivity();
        activity.showWaiting();
        // Seconds become milliseconds as a long, so 3 gives a hide after 3000 ms and 0 hides on
        // the next turn of the handler. Each call schedules its own hide, so the hide from an
        // earlier call can close a view shown again later.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.hideWaiting();
            }
        }, waitTimeSec * 1000L);
    }
}
