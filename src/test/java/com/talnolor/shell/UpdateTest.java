/*
 * Tests the in-app update flow against a GameServer started on a free port for each test, with the
 * game launched without waiting for the channel's init. Update windows are looked up by view id in
 * the activity's frame layout, and a null view means the window is not shown. The download runs on
 * other threads, so the tests poll with runUntil. The service that does the download is created
 * and started by hand through clickAndRunService.
 */
package com.talnolor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garronex.marpg.Ixbetro_Game_Activity;
import com.garronex.marpg.ShellTest;
import com.ixbetro.components.update.UpdateService;
import com.ixbetro.shell.R;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import run.LaunchApp;
import server.GameServer;

public class UpdateTest extends ShellTest {
	private Ixbetro_Game_Activity game;
	private String base;

	@Before
	public void startServerAndGame() throws Exception {
		base = startServer();
		game = LaunchApp.launch();
	}

	/**
	 * Gives null when no view with this id is in the frame layout; the tests use that to tell
	 * whether a window is showing.
	 */
	private View shown(int id) {
		return game.mFrameLayout.findViewById(id);
	}

	/**
	 * Throws NullPointerException if the view is not shown, so call it only after the view has
	 * been seen.
	 */
	private String text(int id) {
		return ((TextView) shown(id)).getText().toString();
	}

	/** Clicks a button of the shown view; the download service is started as the system would. */
	private void clickAndRunService(int button) {
		// Robolectric only records started services, so this takes the last started intent and
		// creates UpdateService from it. It also registers the service's binder, so that a
		// bindService call for UpdateService reaches this same instance. Finally it calls
		// onStartCommand with start id 1.
		shown(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> started = shadowOf(app).getAllStartedServices();
		Intent start = started.get(started.size() - 1);
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class),
				service.onBind(start));
		service.onStartCommand(start, 0, 1);
	}

	@Test
	public void autoUpdateDownloadsAndInstalls() throws Exception {
		// A third argument of "true" hides the close button, as checked below; "false" in the next
		// test leaves it visible.
		game.ShowAppUpdateWindow("2.0.0", base + "/update.apk", "true");
		runUntil(() -> shown(R.id.update_tvOldVersion) != null);
		assertEquals("1.0.0", text(R.id.update_tvOldVersion));
		assertEquals("2.0.0", text(R.id.update_tvNewVersion));
		assertEquals("如更新失败请联系客服QQ:800000000", text(R.id.TextView01));
		assertEquals(View.INVISIBLE, shown(R.id.buttonClose).getVisibility());

		clickAndRunService(R.id.update_ivlink);
		// The install button stays disabled until the progress text reads 100%.
		assertFalse(shown(R.id.btn_install).isEnabled());
		runUntil(() -> text(R.id.tvProcess).equals("100%"));
		assertTrue(shown(R.id.btn_install).isEnabled());
		shown(R.id.btn_install).performClick();

		// The install intent opens rxxt_install.apk as an APK, and the file's length must equal
		// the server's full update size.
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("rxxt_install.apk", apk.getName());
		assertEquals(GameServer.UPDATE_SIZE, apk.length());
	}

	@Test
	public void failedDownloadOffersTheUpdateAgain() throws Exception {
		// This URL has no file on the test server, so the download fails; the asserts expect an
		// error toast while the update window stays up for another try.
		game.ShowAppUpdateWindow("2.0.0", base + "/missing.apk", "false");
		runUntil(() -> shown(R.id.buttonClose) != null);
		assertEquals(View.VISIBLE, shown(R.id.buttonClose).getVisibility());

		clickAndRunService(R.id.update_ivlink);
		runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("下载更新出错, 请手动重试!", ShadowToast.getTextOfLatestToast());
		assertNotNull(shown(R.id.update_tvNewVersion));
	}

	@Test
	public void manualUpdateOpensTheBrowserOrSaysItCannot() {
		IxbetroHelper.updateClient(base + "/update.apk", "2.0.0", false);

		shown(R.id.update_btnUpdate).performClick();
		Intent browse = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse(base + "/update.apk"), browse.getData());

		// From here on, an intent that no activity can handle fails, so the second click takes the
		// path that shows a "cannot open browser" toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shown(R.id.update_btnUpdate).performClick();
		assertEquals("无法打开浏览器", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startUpCheckShowsARunningDownloadAgain() throws Exception {
		IxbetroHelper.updateClient(base + "/update.apk", "2.0.0", false);
		clickAndRunService(R.id.update_ivlink);
		// The progress view is hidden while the download keeps running; the start-up check must
		// then find that download and show the progress view again.
		IxbetroUpdate.hideProgressDlg();
		assertNull(shown(R.id.tvProcess));

		IxbetroUpdate.checkUpdateServices();
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(shown(R.id.tvProcess));
		runUntil(() -> text(R.id.tvProcess).equals("100%"));
	}
}
