package com.ixbetro.components.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The shell's side of UpdateService: binds it, starts downloads and tells the listeners how a
 * download goes. Listeners are called on the main thread.
 */
public class UpdateServiceChecker {

	public interface Listenner {
		public void onReply();
	}

	public static final int STATE_IDLE = 0;
	public static final int STATE_DETACHED = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_ERROR = 3;
	public static final int STATE_FINISHED = 4;

	private static UpdateServiceChecker instance = null;

	private Context context = null;
	private boolean connected = false;
	private int state = STATE_IDLE;
	private int progress = 0;
	private Listenner progressListener = null;
	private Listenner finishListener = null;
	private Listenner stateListener = null;

	public static synchronized UpdateServiceChecker getInstance() {
		if (instance == null) {
			instance = new UpdateServiceChecker();
		}
		return instance;
	}

	/**
	 * Binds UpdateService and hands each connection event on to the given connection.
	 */
	public void connect(Context context, final ServiceConnection connection) {
		this.context = context;
		context.bindService(new Intent(context, UpdateService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				connected = true;
				connection.onServiceConnected(name, service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				connected = false;
				connection.onServiceDisconnected(name);
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Starts UpdateService on url, saving into fileName, then calls started.
	 */
	public void beginDownload(String url, String title, String activityName, String fileName, Listenner started) {
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra(UpdateService.EXTRA_URL, url);
		intent.putExtra(UpdateService.EXTRA_FILE_NAME, fileName);
		context.startService(intent);
		started.onReply();
	}

	/**
	 * progress hears each new percentage; finish hears a download that stopped before it was done.
	 */
	public void checkDownloadProgress(Listenner progress, Listenner finish) {
		progressListener = progress;
		finishListener = finish;
	}

	public void checkServiceState(Listenner listener) {
		stateListener = listener;
	}

	public int getServiceState() {
		return connected ? state : STATE_DETACHED;
	}

	public int getDownloadProgress() {
		return progress;
	}

	public boolean checkRemoteService() {
		return state == STATE_DOWNLOADING;
	}

	/* package */ void update(int newState, int newProgress) {
		boolean stopped = state == STATE_DOWNLOADING && newState == STATE_IDLE;
		boolean stateChanged = state != newState;
		state = newState;
		progress = newProgress;
		if (progressListener != null && (newState == STATE_DOWNLOADING || newState == STATE_FINISHED)) {
			progressListener.onReply();
		}
		if (stateListener != null && stateChanged) {
			stateListener.onReply();
		}
		if (finishListener != null && stopped) {
			finishListener.onReply();
		}
	}
}
