/*
 * Runs one client download on a worker thread and saves it under external storage when that is
 * mounted, or under the app's files dir otherwise. onStartCommand sets the downloading flag,
 * reports 0 percent and starts the thread. download streams the body to the file and reports
 * whole-percent steps, then FINISHED or ERROR. After that the service stops itself. Every report
 * is posted to the main thread into UpdateServiceChecker.update, so the checker's listeners always
 * run on the main thread. onDestroy reports IDLE only while the flag is still set, which the
 * checker reads as a download that stopped early.
 */
package com.ixbetro.components.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new client into external storage when it is mounted, else into the files dir,
 * and reports the state and percentage to UpdateServiceChecker on the main thread.
 */
public class UpdateService extends Service {
	/**
	 * Intent extra keys shared with UpdateServiceChecker.beginDownload, which puts the url and the
	 * file name under them.
	 */
	static final String EXTRA_URL = "url";
	static final String EXTRA_FILE_NAME = "fileName";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * volatile because the worker thread clears it and onDestroy on the main thread reads it.
	 */
	private volatile boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra(EXTRA_URL);
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : getFilesDir();
		final File file = new File(dir, intent.getStringExtra(EXTRA_FILE_NAME));
		// Set before the thread starts, so an onDestroy arriving mid-download still sees true and
		// reports the stop.
		downloading = true;
		report(UpdateServiceChecker.STATE_DOWNLOADING, 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, file);
				// Stops the service from the worker thread after success or error alike.
				stopSelf();
			}
		}).start();
		// If the process is killed the download is not restarted; the caller has to start it
		// again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// download clears the flag before FINISHED or ERROR, so this IDLE is sent only when the
		// service ends mid-download. The checker then treats DOWNLOADING followed by IDLE as a
		// stop and calls its finish listener.
		if (downloading) {
			report(UpdateServiceChecker.STATE_IDLE, 0);
		}
	}

	private void download(String url, File file) {
		int percent = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 becomes an IOException, so it takes the same ERROR path as
			// a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the length is unknown; then total is not positive,
			// no percentages are reported, and only the final 100 is sent.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				// The long arithmetic avoids overflow on large files, and a report is sent only
				// when the whole percent changes. Example: with total 1,000,000 and done 8,192,
				// 819,200 / 1,000,000 = 0, so nothing is sent; at done 16,384 the value is 1, so 1
				// percent is reported once.
				if (total > 0 && done * 100 / total != percent) {
					percent = (int) (done * 100 / total);
					report(UpdateServiceChecker.STATE_DOWNLOADING, percent);
				}
			}
			out.close();
			in.close();
			// Cleared before the report so the onDestroy that follows stopSelf sends no extra
			// IDLE.
			downloading = false;
			report(UpdateServiceChecker.STATE_FINISHED, 100);
		} catch (IOException e) {
			Log.e("UpdateService", "download " + url, e);
			downloading = false;
			// The error carries the last reported percent, not 0.
			report(UpdateServiceChecker.STATE_ERROR, percent);
		}
	}

	/**
	 * Posts to the main looper so the checker's state and its listeners are only touched on the
	 * main thread.
	 */
	private void report(final int state, final int progress) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				UpdateServiceChecker.getInstance().update(state, progress);
			}
		});
	}
}
