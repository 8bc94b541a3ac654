package com.garronex.marpg;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.quicksdk.User;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import run.LaunchApp;
import server.GameServer;

/**
 * Robolectric keeps static fields from test to test; each test starts from a fresh process state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
	protected static final String GAME_OBJECT = "SDKManager";
	protected GameServer server = null;

	/** Starts the game's server stand-in on a free loopback port and gives its base URL. */
	protected String startServer() throws IOException {
		server = new GameServer(0);
		return "http://127.0.0.1:" + server.getPort();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Before
	public void freshProcess() throws Exception {
		String[][] statics = {{"com.talnolor.shell.GameApplication", "_instance"},
				{"com.talnolor.shell.GameApplication", "_context"}, {"com.talnolor.shell.Config", "_config"},
				{"com.garronex.SophiaSdkHelper", "sdkInstance"}, {"com.talnolor.shell.IxbetroUpdate", "versionView"},
				{"com.talnolor.shell.IxbetroUpdate", "progressView"},
				{"com.ixbetro.components.update.UpdateServiceChecker", "instance"}};
		for (String[] s : statics) {
			Field field = Class.forName(s[0]).getDeclaredField(s[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		Field guest = User.class.getDeclaredField("current");
		guest.setAccessible(true);
		guest.set(User.getInstance(), null);
	}

	/** Launches the app with its permissions granted and waits for the channel's init. */
	protected static Ixbetro_Game_Activity launchInitialised() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		Ixbetro_Game_Activity game = LaunchApp.launch();
		game.setUnityGameObjectName(GAME_OBJECT);
		LaunchApp.waitForAnswers();
		return game;
	}

	protected static List<String> unityLines() {
		return logLines("Unity");
	}

	protected static List<String> logLines(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** Runs the main thread, up to ten seconds, until work of other threads has made done true. */
	protected static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, MILLISECONDS);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
