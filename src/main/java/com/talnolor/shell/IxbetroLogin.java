/*
 * Connects the Java shell, the native game layer and the MofangAPI SDK during login: server-list
 * and auth results come in here, an optional notice page is shown, and then the SDK login flow
 * starts. Calls into native code go onto the UI thread through mActivity.runOnUiThread, while SDK
 * handler callbacks are posted through the static Handler. init must run before any method that
 * dereferences mActivity. _bridgeAuthData is shared state: LoginSuccess writes it, getAuthData
 * reads it and clearAuthData empties it. An optional helper file on external storage can switch
 * login to a LoginView that uses a stored uuid.
 */
package com.talnolor.shell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.ixbetro.util.AndroidUrlBase64;
import com.ixbetro.util.TxtUtil;
import com.mofang.api.EventArgs;
import com.mofang.api.ILoginHandler;
import com.mofang.api.MofangAPI;
import com.talnolor.shell.delegate.LoginDelegate;
import com.talnolor.shell.view.LoginView;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IxbetroLogin {

	/**
	 * Path relative to the external storage root; with "/" as separator it is
	 * "/xiantuHelper/helper.txt".
	 */
	private static final String HELPER_PATH = File.separator
			.concat("xiantuHelper").concat(File.separator)
			.concat("helper.txt");

	/**
	 * Empty until LoginSuccess builds its query string, and empty again after clearAuthData.
	 */
	private static String _bridgeAuthData = "";

	public static void init(BaseActivity activity) {
		// Must run before login, showNoticeView or any of the runOnUiThread wrappers, because each
		// of them dereferences mActivity.
		mActivity = activity;
	}

	/**
	 * Reads the file, decodes it with URL-safe Base64 and parses it as JSON. Returns null when
	 * storage is not mounted, the file is absent, or reading or parsing fails. Each helper getter
	 * below reads the file again.
	 */
	private static JSONObject getHelperTxt() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File txt = new File(Environment.getExternalStorageDirectory()
					.getPath().concat(HELPER_PATH));
			if (txt.exists()) {
				try {
					String content = AndroidUrlBase64.decode(TxtUtil
							.readTxt(txt));
					return new JSONObject(content);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private static boolean isTester() {
		try {
			JSONObject json = getHelperTxt();
			if (json != null) {
				// getBoolean throws when the key is missing; the catch then falls through to
				// false.
				return json.getBoolean("tester");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean isBackLogin() {
		try {
			JSONObject json = getHelperTxt();
			if (json != null) {
				return json.getBoolean("backLogin");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static String getHelperUUID() {
		try {
			JSONObject json = getHelperTxt();
			if (json != null) {
				// A missing uuid key lands in the catch, so callers get null just as when there is
				// no file.
				return json.getString("uuid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void showNoticeView(String url, Runnable callback) {
		String webUrl = url;
		// Adds a timestamp parameter so the page is fetched again. "a?x=1" becomes
		// "a?x=1&_t=<millis>" and "a" becomes "a?_t=<millis>"; a "?" at index 0 counts as no
		// query.
		if (webUrl.indexOf("?") > 0) {
			webUrl += "&_t=" + System.currentTimeMillis();
		} else {
			webUrl += "?_t=" + System.currentTimeMillis();
		}
		final String noticeUrl = webUrl;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				WebView webView = new WebView(mActivity);
				webView.loadUrl(noticeUrl);
				// The callback runs on any dismissal, by the button or otherwise, so login always
				// follows once the notice closes.
				new AlertDialog.Builder(mActivity).setView(webView)
						.setPositiveButton("关闭", null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								callback.run();
							}
						}).show();
			}
		});
	}

	/* package */static BaseActivity mActivity = null;

	/* package */static void login() {
		// While the logo is showing, the activity handles login itself. Otherwise the logo view is
		// hidden and the SDK flow runs on the handler's thread.
		if (mActivity.bShowingLogo) {
			mActivity.onLogin();
		} else {
			Runnable mRunnable = new Runnable() {
				public void run() {
					IxbetroHelper.getActivity().hideView(
							IxbetroHelper.getActivity().getLogoView());
					// When the helper sets backLogin, LoginView is shown with the helper uuid,
					// which may be null. Otherwise onLogin is called with empty EventArgs.
					if (isBackLogin()) {
						LoginView loginView = new LoginView();
						loginView.show(getHelperUUID(),
								MofangAPI.getLoginHandler());
					} else {
						Log.i("youaisdk", "isShowChangeUser = false");
						MofangAPI.getLoginHandler().onLogin(new EventArgs());
					}
				}
			};
			handler.post(mRunnable);

		}
	}

	public static void getSrvListSuccess(String srvListJson) {
		LoginDelegate delegate = (LoginDelegate) MofangAPI
				.getLoginDelegate();
		// The server list is stored before the download check, so the delegate has it even when
		// login is skipped during an update download.
		delegate.setSrvListJson(srvListJson);
		if (IxbetroUpdate.IsDownloading()) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(srvListJson);
			// getString throws when noticeUrl is missing; the catch then falls through to a direct
			// login.
			String noticeUrl = jsonObject.getString("noticeUrl");
			if (noticeUrl != null && !noticeUrl.equals("")) {
				Log.i("IxbetroLogin", noticeUrl);
				showNoticeView(noticeUrl, new Runnable() {
					public void run() {
						login();
					}
				});
				// Returning here avoids a second login, because dismissing the notice calls login.
				return;
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}

		login();
	}

	public static void loginError(final int errCode) {
		Runnable mRunnable = new Runnable() {
			public void run() {
				ILoginHandler.LoginErrorEventArgs argv = new ILoginHandler.LoginErrorEventArgs();
				argv.code = errCode;
				MofangAPI.getLoginHandler().onLoginError(argv);
			}
		};
		handler.post(mRunnable);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that initialises this class, so
	 * every posted runnable runs there.
	 */
	private static Handler handler = new Handler();

	public static void bridgeAuthSuccess(String _response) {
		// With no login handler, the response is dropped and no error callback is made.
		if (MofangAPI.getLoginHandler() == null) {
			Log.e("IxbetroLogin", " MofangAPI.getLoginHandler() == null");
			return;
		}
		try {
			Log.i("game123", "bridgeAuthSuccess");
			JSONObject jsonObject = new JSONObject(_response);
			// Numbers are turned into text and name fields are URL-decoded. remarks and qdCode1
			// default to "" so they are always present; other keys are omitted when the response
			// lacks them.
			final Map<String, String> stringMap = new HashMap<String, String>();
			if (jsonObject.has("code")) {
				String strCode = Integer.toString(jsonObject.getInt("code"));
				stringMap.put("code", strCode);
			}
			if (jsonObject.has("serverId")) {
				String strServer = Integer.toString(jsonObject
						.getInt("serverId"));
				stringMap.put("serverId", strServer);
			}
			if (jsonObject.has("tstamp")) {
				// tstamp is read with getInt and then formatted as long text.
				String strTime = Long.toString(jsonObject.getInt("tstamp"));
				stringMap.put("tstamp", strTime);
			}
			if (jsonObject.has("userId")) {
				stringMap.put("userId", jsonObject.getString("userId"));
			}
			if (jsonObject.has("userName")) {
				stringMap.put("userName",
						URLDecoder.decode(jsonObject.getString("userName")));
			}
			if (jsonObject.has("identityId")) {
				stringMap.put("identityId", jsonObject.getString("identityId"));
			}
			if (jsonObject.has("identityName")) {
				stringMap.put(
						"identityName",
						URLDecoder.decode(jsonObject.getString("identityName")));
			}
			if (jsonObject.has("userName")) {
				Log.i("game123", "userName = "
						+ URLDecoder.decode(jsonObject.getString("userName")));
			}
			if (jsonObject.has("sign")) {
				stringMap.put("sign", jsonObject.getString("sign"));
			}
			if (jsonObject.has("remarks")) {
				stringMap.put("remarks", jsonObject.getString("remarks"));
			} else {
				stringMap.put("remarks", "");
			}
			if (jsonObject.has("qdCode1")){
				stringMap.put("qdCode1", jsonObject.getString("qdCode1"));
			} else {
				stringMap.put("qdCode1", "");
			}
			Runnable mRunnable = new Runnable() {
				public void run() {
					EventArgs argv = new EventArgs();
					argv.setEventData(stringMap);
					MofangAPI.getLoginHandler().onLoginCompleted(argv);
					Log.i("game123", "onLoginCompleted");
				}
			};
			handler.post(mRunnable);
		} catch (JSONException e) {
			Log.e("IxbetroLogin", "invalid auth response", e);
			// Any malformed or mistyped field is reported as error code -1 through loginError.
			loginError(-1);
		}
	}

	public static void cancelUpdate() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				native_cancelUpdate();
			}
		});
	}

	public static void LoginSuccess(final List<NameValuePair> bridgeAuthParams,
			final boolean isBackLogin) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {

				String bridgeAuthStr = "";
				// Joins the pairs as name=value separated by "&", so [(a,1),(b,2)] gives
				// "a=1&b=2". Names and values are not encoded here.
				for (int i = 0; i < bridgeAuthParams.size(); i++) {
					if (bridgeAuthStr.length() != 0)
						bridgeAuthStr += "&";
					bridgeAuthStr += bridgeAuthParams.get(i).getName();
					bridgeAuthStr += "=";
					bridgeAuthStr += bridgeAuthParams.get(i).getValue();
				}
				_bridgeAuthData = bridgeAuthStr;

				// Called only after _bridgeAuthData is set, so native code can fetch it through
				// getAuthData.
				native_loginSuccess();
			}
		});
	}

	public static native String native_getCurrentPlayerInfo();

	public static native void native_getServerList();

	public static native void native_cancelUpdate();

	public static native void native_disConnectGameServer();

	private static native void native_loginSuccess();

	private static native int native_getSelectServer();

	private static native void native_showWaitView(int waitTimeSec);

	private static native void native_hideWaitView();

	public static native void native_onPayState(int handler, int state);

	public static native void native_excuteLogOutCallBack();

	static native void native_sdkLogout(boolean isChange);

	public static int getSelectServer() {
		return native_getSelectServer();
	}

	public static int getCurNetWork() {
		Context cc = GameApplication.getContext();
		ConnectivityManager conMan = (ConnectivityManager) cc
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns 1 when there is no connectivity service or no active network, 2 for Wi-Fi, and 3
		// for mobile or any other type.
		int ret = 1;
		if (conMan != null) {
			NetworkInfo network = conMan.getActiveNetworkInfo();
			if (network != null) {
				switch (network.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					ret = 3;
					break;

				case ConnectivityManager.TYPE_WIFI:
					ret = 2;
					break;

				default:
					ret = 3;
					break;
				}
			} else
				ret = 1;
		}
		return ret;
	}

	public static void showWaitView(final int waitTimeSec) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				native_showWaitView(waitTimeSec);
			}
		});
	}

	public static void hideWaitView() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				native_hideWaitView();
			}
		});
	}

	public static void disConnectGameServer() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				native_disConnectGameServer();
			}
		});
	}

	/**
	 * The int parameter handler shadows the static Handler field, so inside the runnable handler
	 * is the int.
	 */
	public static void onPayState(final int handler, final int state) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				native_onPayState(handler, state);
			}
		});
	}

	public static void submitExtendData(String strData) {

		// The SDK handler is told about entering the game before the activity.
		MofangAPI.getLoginHandler().onEnterGame(strData);
		mActivity.enterGame(strData);
	}

	public static String getAuthData() {
		return _bridgeAuthData;
	}

	public static void clearAuthData() {
		_bridgeAuthData = "";
	}

	/**
	 * 魔方SDK玩家中心
	 */
	public static void showUserCenter() {
		Log.i("game123", "showUserCenter");
		MofangAPI.getCommonHandler().showUserCenter();
	}

	public static void logout() {
		Log.i("game123", "call logout");
		MofangAPI.getCommonHandler().logout();
	}

	public static void sdkLogout(final boolean bNeedShowLogin) {
		final Timer timer = new Timer();
		// one-shot: the task cancels its timer on the first run
		TimerTask tt = new TimerTask() {
			public void run() {
				timer.cancel();
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						native_sdkLogout(bNeedShowLogin);
					}
				});
			}
		};

		// native_sdkLogout runs on the UI thread one second after the call. The one-second period
		// never repeats because the task cancels its timer.
		timer.schedule(tt, 1 * 1000, 1 * 1000);
	}

}
