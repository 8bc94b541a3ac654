/*
 * Drives an in-app update through UpdateServiceChecker: a new-version dialog, a download with a
 * progress view, and installation of the downloaded APK. The static fields keep the last version,
 * URL and force flag, so the dialog can be shown again after a finished or failed download.
 * beginUpdate starts the download, and registerListener attaches progress, finish and error
 * listeners. checkUpdateServices binds to the service and, if it is running without error,
 * reattaches those listeners and shows progress.
 */
package com.talnolor.shell;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixbetro.components.update.UpdateServiceChecker;
import com.talnolor.shell.view.UpdateDownloadView;
import com.talnolor.shell.view.UpdateVersionView;

import java.io.File;

public class IxbetroUpdate{

	static private UpdateVersionView versionView = null;
	static private UpdateDownloadView progressView = null;
	static private DownloadListener downloadListener = new DownloadListener();
	static private DownloadFinishListener finishListener = new DownloadFinishListener();
	
	/**
	 * These hold the last values passed to showNewVersionDlg; DownloadFinishListener and
	 * onDownloadError reuse them to reopen the same dialog.
	 */
	static private String strNewVersion = "";
	static private String strUrl = "";
	static private boolean bForceUpdate = false;

	/**
	 * On an error state this routes to onDownloadError. Otherwise it pushes the current download
	 * progress into the progress view, but only if that view has been created.
	 */
	static class DownloadListener implements UpdateServiceChecker.Listenner {
		@Override
		public void onReply()
		{
			// update the status from UI code
			if (UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.STATE_ERROR)
			{
				onDownloadError();
			}
			else
			{
				if (progressView != null)
					progressView.updateProgress(UpdateServiceChecker.getInstance().getDownloadProgress());
			}
		}
	}
	
	/**
	 * True only while the progress view exists and is visible, so it returns false before
	 * showProgressDlg has ever run.
	 */
	static public boolean IsDownloading()
	{
		return progressView != null && progressView.getView().getVisibility() == View.VISIBLE;
	}
	
	/**
	 * On completion this passes (2, 2) to appUpdateType, then reopens the version dialog with the
	 * values stored by the last showNewVersionDlg call.
	 */
	static class DownloadFinishListener implements UpdateServiceChecker.Listenner
	{
		@Override
		public void onReply()
		{
			Log.i("game123", "complete DownloadFinishListener DownloadFinishListener DownloadFinishListener");
			IxbetroHelper.appUpdateType(2, 2);
			
			showNewVersionDlg(strNewVersion, strUrl, bForceUpdate);
		}
	}
	
	/**
	 * The dialog view is created once and reused. The fields and view setters run on the caller's
	 * thread, and only showView is posted to the UI thread.
	 */
	static public void showNewVersionDlg(String newVersion, String url, boolean bForce )
	{
		if ( versionView == null ) {
			versionView = new UpdateVersionView();
		}
        strNewVersion = newVersion;
		strUrl = url;
		bForceUpdate = bForce;
		versionView.setVersion(IxbetroHelper.getVersion(), newVersion);
		versionView.setUpdateUrl(url);
		versionView.setForceUpdate(bForceUpdate);
		versionView.setQQTips(Config.instance().getString("QQTips", "如更新失败请联系客服QQ:800000000"));
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxbetroHelper.getActivity().showView(versionView.getView());
			}
		});
	}
	
	static public void hideNewVersionDlg()
	{
		if ( versionView != null ) {
			IxbetroHelper.getActivity().hideView(versionView.getView());
			// Hiding also calls IxbetroLogin.cancelUpdate, but only once the view has been
			// created.
			IxbetroLogin.cancelUpdate();
		}
	}
	
	static public void showProgressDlg()
	{
		if ( progressView == null ) {
			progressView = new UpdateDownloadView();
		}
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxbetroHelper.getActivity().showView(progressView.getView());
			}
		});
	}
	
	static public void hideProgressDlg()
	{
		if ( progressView != null )
			IxbetroHelper.getActivity().hideView(progressView.getView());
	}
	
	static private boolean checkSDCard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Uses external storage when it is mounted and the activity's files directory otherwise, with
	 * the same file name passed to beginDownload.
	 */
	static public void installApk()
	{
		File dirPath;
		if ( !checkSDCard() )
			dirPath = IxbetroHelper.getActivity().getFilesDir();
		else
			dirPath = Environment.getExternalStorageDirectory();

		File tmpFile =new File(dirPath, "rxxt_install.apk");
		
		//  install
		if (tmpFile != null) 		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the intent start as its own task, and the package-archive MIME type
			// routes it to the system installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(tmpFile), "application/vnd.android.package-archive");
			IxbetroHelper.getActivity().startActivity(intent);
		}
	}
	
	static public void beginUpdate(final String url)
	{
		Log.i("game123", "complete beginUpdate beginUpdate beginUpdate");
		IxbetroHelper.appUpdateType(2, 1);
		String activityname = IxbetroHelper.getActivity().getClass().getName();
		
		try {
			// The reply listener given to beginDownload shows the progress view, and
			// registerListener then attaches the progress, finish and error listeners. If
			// beginDownload throws, the exception is logged with the URL and none of those
			// listeners are attached.
			UpdateServiceChecker.getInstance().beginDownload(url, "update", activityname, "rxxt_install.apk" , new UpdateServiceChecker.Listenner() {
				@Override
				public void onReply()
				{
					showProgressDlg();
				}
			});
			registerListener();
		} catch (Exception e) {
			Log.i("IxbetroUpdate", "beginUpdate() :+" + url, e);
		}
		
	}
	
	static private void registerListener()
	{
		Log.i("AppUpdate", "----registerListener");
		// Each call registers the shared downloadListener and finishListener again, plus a new
		// error-state listener.
		UpdateServiceChecker.getInstance().checkDownloadProgress(downloadListener, finishListener);
		UpdateServiceChecker.getInstance().checkServiceState(new UpdateServiceChecker.Listenner() {
			@Override
			public void onReply()
			{
				if (UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.STATE_ERROR)
				{
					onDownloadError();
				}
			}
		});
	}
	
	static private void onDownloadError()
	{
		IxbetroHelper.appUpdateType(2, 3);
		Toast.makeText(IxbetroHelper.getActivity(), "下载更新出错, 请手动重试!", Toast.LENGTH_SHORT).show();
		showNewVersionDlg(strNewVersion, strUrl, bForceUpdate);
	}
	
	/**
	 * If the state is neither error nor detached, a download is treated as still running, and its
	 * listeners and progress view are restored.
	 */
	static void onReadyUpdateChecker()
	{
		// skip when the service reports an error or is detached
		if ( UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.STATE_ERROR 
				|| UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.STATE_DETACHED )
			return;
		registerListener();
		showProgressDlg();
	}
	
	/**
	 * Binding uses the application context. onReadyUpdateChecker runs only if checkRemoteService
	 * returns true once connected, and a disconnect is ignored.
	 */
	public static void checkUpdateServices(){
		UpdateServiceChecker.getInstance().connect(GameApplication.getContext(), new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if ( UpdateServiceChecker.getInstance().checkRemoteService())
					onReadyUpdateChecker();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		});
	}
}
