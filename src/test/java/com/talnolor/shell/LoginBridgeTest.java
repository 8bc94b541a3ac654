/*
 * Robolectric tests of the login bridge between the game activity, IxbetroLogin's static entry
 * points and the MofangAPI delegates. Each test first runs launchInitialised, so permissions are
 * granted and the channel's init has answered. It then calls the bridge and checks the result
 * through several channels: the Unity log lines, the activity's fields, the latest dialog or
 * toast, and the views in the frame layout. A login counts as done only when an onLoginSuccess
 * line reaches Unity. The tests show that this waits for the logo, so most of them advance the
 * main-looper clock with waitForLogo first.
 */
package com.talnolor.shell;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.garronex.marpg.Ixbetro_Game_Activity;
import com.garronex.marpg.ShellTest;
import com.ixbetro.util.AndroidUrlBase64;
import com.mofang.api.EventArgs;
import com.mofang.api.MofangAPI;
import com.talnolor.shell.delegate.LoginDelegate;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LoginBridgeTest extends ShellTest {
	/**
	 * The prefix ends in a space, so it matches a line such as "SDKManager.onLoginSuccess {...}"
	 * but not a longer method name that starts the same way.
	 */
	private static final String LOGIN = GAME_OBJECT + ".onLoginSuccess ";
	private Ixbetro_Game_Activity game;

	@Before
	public void launch() {
		game = launchInitialised();
	}

	/**
	 * Scans every Unity line logged so far, so this stays true once any login has succeeded, not
	 * only the latest.
	 */
	private static boolean loggedIn() {
		for (String line : unityLines()) {
			if (line.startsWith(LOGIN)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the main looper's clock on by 3.5 s and runs every task due in that span; the tests
	 * rely on this covering the logo, since afterwards its view has no parent.
	 */
	private static void waitForLogo() {
		ShadowLooper.idleMainLooper(3500, MILLISECONDS);
	}

	@Test
	public void serverListStartsTheLoginOnceTheLogoHasPlayed() {
		// Runs main-thread tasks one at a time, at most 100, until the logo is showing, so the
		// server list below arrives while the logo is still up.
		for (int i = 0; i < 100 && !game.bShowingLogo; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		IxbetroLogin.getSrvListSuccess("{\"noticeUrl\":\"\",\"serversList\":[{\"id\":3,\"name\":\"S3\"}]}");

		// Server 3 gives its name, while server 4, which is not in the list, gives "" rather than
		// null.
		assertEquals("S3", ((LoginDelegate) MofangAPI.getLoginDelegate()).getSelectServerParam(3, "name"));
		assertEquals("", ((LoginDelegate) MofangAPI.getLoginDelegate()).getSelectServerParam(4, "name"));
		// A delegate whose serversList is empty also answers "" for any id.
		LoginDelegate noServers = new LoginDelegate();
		noServers.setSrvListJson("{\"serversList\":[]}");
		assertEquals("", noServers.getSelectServerParam(3, "name"));
		// The login is flagged as started but nothing is sent to Unity until the logo's view has
		// been removed.
		assertTrue(game.bOnLogin);
		assertFalse(loggedIn());
		waitForLogo();
		assertNull(game.getLogoView().getParent());
		assertTrue(loggedIn());
	}

	@Test
	public void noticeIsShownBeforeTheLogin() {
		waitForLogo();

		IxbetroLogin.getSrvListSuccess("{\"noticeUrl\":\"http://localhost/notice\"}");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		WebView page = (WebView) shadowOf(notice).getView();
		// The notice's WebView loads the given URL with a _t= query parameter added.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://localhost/notice?_t="));
		assertFalse(loggedIn());
		// Only the notice's positive button lets the login go on.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForLogo();

		assertTrue(loggedIn());
	}

	@Test
	public void testerHelperFileOffersTheBackLogin() throws Exception {
		// Writes an encoded JSON helper file with backLogin true on mounted external storage; the
		// login then opens a dialog whose text field holds the file's uuid.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File helper = new File(Environment.getExternalStorageDirectory(), "xiantuHelper/helper.txt");
		helper.getParentFile().mkdirs();
		String json = "{\"backLogin\":true,\"uuid\":\"tester-1\"}";
		Files.write(helper.toPath(), AndroidUrlBase64.encode(json).getBytes(StandardCharsets.UTF_8));
		waitForLogo();

		IxbetroLogin.getSrvListSuccess("{\"noticeUrl\":\"\"}");
		// Runs the posted work so the back-login dialog is on screen before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog loginView = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("tester-1", ((EditText) shadowOf(loginView).getView()).getText().toString());
		assertFalse(loggedIn());
		loginView.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForLogo();

		assertTrue(loggedIn());
	}

	@Test
	public void bridgeAuthKeepsTheGameServersLogin() {
		IxbetroLogin.bridgeAuthSuccess("{\"serverId\":12,\"identityId\":\"id9\",\"userId\":\"u9\",\"qdCode1\":\"2002\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// A malformed second answer must leave the first answer's server, identity, user and code
		// values in place, as the asserts below check.
		IxbetroLogin.bridgeAuthSuccess("{serverId");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("12|id9|u9", game.serverId + "|" + game.identityId + "|" + ((BaseActivity) game).userId);
		assertEquals("2002", game.GetQDCode());
		// Fills every key the pay info reads with "1"; the result is "|"-separated and its fifth
		// field (index 4) carries the code from the auth answer.
		EventArgs pay = new EventArgs();
		for (String key : new String[] {"playerName", "amount", "ServerId", "RoleId", "identityId", "callbackUrl", "VipLevel"}) {
			pay.addEventData(key, "1");
		}
		assertEquals("2002", game.getPayExtraInfo(pay).split("\\|")[4]);
	}

	@Test
	public void enterGameUpdatesOnlyTheGivenRoleFields() {
		// Only the role id, name and VIP level are given, so the role level keeps its value of
		// "1".
		IxbetroLogin.submitExtendData("{\"roleId\":\"r5\",\"roleName\":\"Hero\",\"vipLevel\":\"4\"}");

		assertEquals("r5|Hero|4|1", game.mRoleId + "|" + game.mRoleName + "|" + game.mVipLevel + "|" + game.mRoleLevel);
	}

	@Test
	public void currentNetworkIsNoneWifiOrMobile() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the answer is 1; a connected Wi-Fi network gives 2 and a mobile
		// one gives 3.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(1, IxbetroLogin.getCurNetWork());
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					type, 0, true, NetworkInfo.State.CONNECTED));
			assertEquals(type == ConnectivityManager.TYPE_WIFI ? 2 : 3, IxbetroLogin.getCurNetWork());
		}
	}

	@Test
	public void bridgeLogoutAndUserCenterGoToTheChannel() {
		IxbetroLogin.showUserCenter();
		IxbetroLogin.logout();

		// The last Unity line must be the logout answer asking the game to show the SDK login.
		assertEquals(GAME_OBJECT + ".onLogoutSuccess {\"showSDKLogin\":true}", unityLines().get(unityLines().size() - 1));
	}

	@Test
	public void commonDelegateShowsToastsAndTheWaitView() {
		MofangAPI.getCommonDelegate().showToast("当前充值尚未开放", 0);
		assertEquals("当前充值尚未开放", ShadowToast.getTextOfLatestToast());

		// The logo has to be gone first, or its removal would change the child count being
		// measured.
		waitForLogo();
		int views = game.mFrameLayout.getChildCount();
		// The wait view adds one child for 3 seconds; after 3000 ms of main-looper time the count
		// is back where it started.
		MofangAPI.getCommonDelegate().showWaitView(3);
		assertEquals(views + 1, game.mFrameLayout.getChildCount());
		ShadowLooper.idleMainLooper(3000, MILLISECONDS);
		assertEquals(views, game.mFrameLayout.getChildCount());
	}
}
