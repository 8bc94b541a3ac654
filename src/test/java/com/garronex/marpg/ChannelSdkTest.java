/*
 * Robolectric tests of the channel SDK flow, run through the launched game activity and its Unity
 * messages. Most tests start from launchInitialised; the others use LaunchApp.launch and
 * grantAsked to control when permissions arrive. Messages to the game object are read back with
 * lastLine, and channel calls with logLines. They cover init and login ordering, the auth data
 * fields, logout and re-login, role reporting, the exit dialog, config lookup, device values and a
 * channel that has no user center.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.garronex.SophiaSdkHelper;
import com.ixbetro.util.DeviceUUID;
import com.ixbetro.util.MD5;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroGameConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import run.LaunchApp;

public class ChannelSdkTest extends ShellTest {

	/**
	 * Splits the "authData" string of a login message on '&', then each pair on its first '='.
	 * Because the limit is 2, "sign=a=b" gives the key sign and the value "a=b"; a pair with no
	 * '=' throws.
	 */
	private static Map<String, String> authData(String loginMessage) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : new JSONObject(loginMessage).getString("authData").split("&")) {
			String[] nameValue = pair.split("=", 2);
			fields.put(nameValue[0], nameValue[1]);
		}
		return fields;
	}

	/**
	 * Returns the text after the prefix from the last matching Unity line, or null if none
	 * matches, so a later message replaces an earlier one.
	 */
	private static String lastLine(String prefix) {
		String found = null;
		for (String line : unityLines()) {
			if (line.startsWith(prefix)) {
				found = line.substring(prefix.length());
			}
		}
		return found;
	}

	@Test
	public void initGrantedBeforeLaunchReachesTheGameObject() {
		launchInitialised();

		assertEquals("{}", lastLine(GAME_OBJECT + ".onInitSuccess "));
	}

	@Test
	public void initWaitsForThePermissionsToBeGranted() {
		// Launched without granting permissions, so init has not run yet and no onInitSuccess has
		// been sent.
		Ixbetro_Game_Activity game = LaunchApp.launch();
		game.setUnityGameObjectName(GAME_OBJECT);
		LaunchApp.waitForAnswers();
		assertEquals(null, lastLine(GAME_OBJECT + ".onInitSuccess "));

		// Granting the permissions is what lets init proceed; "{}" then arrives.
		LaunchApp.grantAsked(game);
		LaunchApp.waitForAnswers();

		assertEquals("{}", lastLine(GAME_OBJECT + ".onInitSuccess "));
	}

	@Test
	public void requestInitLogsTheGuestInWithAuthData() throws Exception {
		// requestInit after a finished init logs in a guest and sends onLoginSuccess.
		Ixbetro_Game_Activity game = launchInitialised();

		game.requestInit();
		LaunchApp.waitForAnswers();

		JSONObject login = new JSONObject(lastLine(GAME_OBJECT + ".onLoginSuccess "));
		String userId = login.getString("userId");
		assertEquals(game.getUserId_2(), userId);
		Map<String, String> auth = authData(login.toString());
		assertEquals(userId, auth.get("userId"));
		assertEquals(login.getString("userToken"), auth.get("token"));
		assertEquals("qk", auth.get("channelId"));
		assertEquals("lieyanzhetian", auth.get("gameKey"));
		// The sign is the MD5 of the userId followed by a fixed suffix, checked against the same
		// digest the code computes.
		assertEquals(MD5.digest(userId + "SECRET_CREAT_PLACEHOLDER"), auth.get("sign"));
		assertEquals("com.selneren.fbzc.qk", auth.get("packageId"));
		assertEquals("1001", auth.get("account"));
		assertEquals(userId, auth.get("uid"));
	}

	@Test
	public void initRequestedBeforeInitSuccessLogsInWhenInitArrives() throws Exception {
		Ixbetro_Game_Activity game = LaunchApp.launch();
		game.setUnityGameObjectName(GAME_OBJECT);
		// Asked before permissions are granted: the request must be held, with no login yet, and
		// must run once init finishes.
		game.requestInit();
		assertFalse(SophiaSdkHelper.isLogin());

		LaunchApp.grantAsked(game);
		LaunchApp.waitForAnswers();
		LaunchApp.waitForAnswers();
		assertTrue(SophiaSdkHelper.isLogin());
		assertEquals(game.getUserId_2(), new JSONObject(lastLine(GAME_OBJECT + ".onLoginSuccess ")).getString("userId"));
		// A logout resets SophiaSdkHelper.isLogin right away, with no wait.
		game.requestLogout();
		assertFalse(SophiaSdkHelper.isLogin());
	}

	@Test
	public void loginBeforeInitSuccessIsDropped() {
		Ixbetro_Game_Activity game = LaunchApp.launch();
		game.setUnityGameObjectName(GAME_OBJECT);

		// Unlike requestInit, requestLogin before init is not queued; no login message ever
		// arrives.
		game.requestLogin();
		LaunchApp.waitForAnswers();

		assertEquals(null, lastLine(GAME_OBJECT + ".onLoginSuccess "));
	}

	@Test
	public void logoutThenLoginAgainGivesANewUser() throws Exception {
		Ixbetro_Game_Activity game = launchInitialised();
		game.requestInit();
		LaunchApp.waitForAnswers();
		String firstUser = game.getUserId_2();

		game.requestLogout();
		// The logout message tells the game to show the SDK login again.
		assertEquals("{\"showSDKLogin\":true}", lastLine(GAME_OBJECT + ".onLogoutSuccess "));
		game.requestLogin();
		LaunchApp.waitForAnswers();

		String secondUser = new JSONObject(lastLine(GAME_OBJECT + ".onLoginSuccess ")).getString("userId");
		// A second login after logout must produce a fresh guest, and game.getUserId_2 must follow
		// it.
		assertNotEquals(firstUser, secondUser);
		assertEquals(secondUser, game.getUserId_2());
	}

	@Test
	public void roleDataReachesTheChannelForItsThreeScenes() {
		Ixbetro_Game_Activity game = launchInitialised();
		for (String scene : new String[] {"enterServer", "createRole", "levelup", "costMoney"}) {
			// By position, the arguments used here are serverId "7", serverName "S7", roleName
			// "Hero", roleId "r1", vip "2", level "30" and createTime "1700000000123"; the rest
			// are filler.
			game.requestUpdateRole("7", "S7", "Hero", "r1", "100", "2", "30", "Union", "1700000000123", "1", "999",
					"p1", "", "", "", "", "", "0", scene);
		}

		List<String> roles = logLines("QuickSDK");
		// Four scenes give three channel calls: enterServer and levelup with create=false, and
		// createRole with create=true. costMoney sends nothing.
		assertEquals(3, roles.size());
		// createTime reaches the channel in seconds: 1700000000123 ms loses its last three digits
		// and becomes 1700000000.
		String role = " roleId=r1 roleName=Hero level=30 serverId=7 serverName=S7 vip=2 createTime=1700000000";
		assertEquals("setGameRoleInfo create=false" + role, roles.get(0));
		assertEquals("setGameRoleInfo create=true" + role, roles.get(1));
		assertEquals("setGameRoleInfo create=false" + role, roles.get(2));
	}

	@Test
	public void exitDialogFinishesOnlyOnConfirm() {
		Ixbetro_Game_Activity game = launchInitialised();

		// The back key opens the exit dialog; the negative button must close it without finishing
		// the activity.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Drains the main looper so the click's posted work runs before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		game.requestExit();
		// requestExit opens the same dialog, and only the positive button finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void configValuesPreferTheChannelAndTheGame() {
		Ixbetro_Game_Activity game = launchInitialised();

		// Known keys come from config and unknown keys return the caller's default; packageId
		// comes from the channel section.
		assertEquals("android", game.GetConfigValue("GroupName", "x"));
		assertEquals("x", game.GetConfigValue("NoSuchKey", "x"));
		assertEquals("com.selneren.fbzc.qk", game.GetConfigValue("packageId", "x"));
		assertEquals("qk", game.GetQDKey());
		assertEquals("1001", game.GetQDCode());
		// SetQDCode overrides what GetQDCode returns from then on.
		game.SetQDCode("3003");
		assertEquals("3003", game.GetQDCode());
		// The login extend parameter is stored in Config under "ExtendParam".
		game.SDKLoginExtendParam("{\"a\":1}");
		assertEquals("{\"a\":1}", Config.instance().getString("ExtendParam", ""));
		assertEquals("qk", IxbetroGameConfig.getQDKey());
		assertEquals(0, IxbetroGameConfig.getQDCode2());
		assertEquals("http://127.0.0.1:8765/auth", IxbetroGameConfig.getBridgeUrl());
		assertFalse(IxbetroGameConfig.getBooleanConfig("fullpackUpdateBySDK"));
	}

	@Test
	public void configFallsBackToDefaultWhenTheManifestNamesNoSection() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The manifest meta-data is changed before launch so config loading sees sdk_name "other",
		// which has no section, and the default values are used.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("sdk_name", "other");
		launchInitialised();

		assertEquals("default", Config.instance().QD_Key);
		assertEquals("0", Config.instance().QD_Code1);
	}

	@Test
	public void deviceAndAppValues() {
		Context app = RuntimeEnvironment.getApplication();
		Ixbetro_Game_Activity game = launchInitialised();
		// Reads 0 before any battery broadcast; after the sticky broadcast with level 42 it reads
		// 42.
		assertEquals(0, game.GetBatteryLevel());
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));

		String uuid = game.GetUUID();
		assertFalse(uuid.isEmpty());
		// The UUID is non-empty, the same on repeat calls, and the same as DeviceUUID's for the
		// app context.
		assertEquals(uuid, game.GetUUID());
		assertEquals(uuid, DeviceUUID.obtain(app).getDeviceUUID());
		assertEquals(42, game.GetBatteryLevel());
		assertEquals("1.0.0", game.GetAppVersion());
		assertFalse(game.CheckFileExistInAsset("missing.txt"));
		// The text has to land as the first item of the primary clip.
		game.CopyTextToClipboard("order 42");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("order 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void channelWithoutUserCenterAnswersNo() {
		Ixbetro_Game_Activity game = launchInitialised();

		// With no user center, both checks answer false and callFunc gives 0 for function 102.
		// showUserCenter only has to return without throwing.
		assertFalse(game.hasChannelCenter());
		assertFalse(game.isFuncSupport(102));
		assertEquals(0, game.callFunc(102));
		game.showUserCenter();
	}
}
