/*
 * Tests the voice-message calls reached through extendMethod. Each call gets a method name plus
 * JSON carrying a file path in the app's cache dir, and answers "success", "fail" or, for
 * getDuration, a number of seconds. Recording and playback are checked through Robolectric's media
 * shadows. The first test grants RECORD_AUDIO through launchInitialised; the second launches
 * without it.
 */
package com.talnolor.shell.utils;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garronex.marpg.Ixbetro_Game_Activity;
import com.garronex.marpg.ShellTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import run.LaunchApp;

public class VoiceTest extends ShellTest {
	private final String voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr").getPath();
	private final String path = "{\"path\":\"" + voice + "\"}";

	@Test
	public void recordPlayAndMeasureAVoiceMessage() {
		Ixbetro_Game_Activity game = launchInitialised();
		// Gives Robolectric's player a 2500 ms length for this path, so playback can finish
		// without real audio data.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2500, 0));

		assertEquals("success", game.extendMethod("startRecord", path));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(AudioRecordMgr.recorder).getState());
		assertEquals(voice, shadowOf(AudioRecordMgr.recorder).getOutputPath());
		assertEquals("success", game.extendMethod("stopRecord", path));
		assertEquals("success", game.extendMethod("startPlay", path));
		assertTrue(AudioRecordMgr.player.isPlaying());
		// 2600 ms passes the 2500 ms length, so playback completes and the completion callback is
		// logged under the IxbetroHelper tag.
		ShadowLooper.idleMainLooper(2600, MILLISECONDS);
		assertEquals("platformMethodCallback 1 startPlay", logLines("IxbetroHelper").get(0));
		assertEquals("success", game.extendMethod("stopPlay", path));
		// A 2500 ms file reports "2", so the half second is dropped.
		assertEquals("2", game.extendMethod("getDuration", path));
	}

	@Test
	public void withoutPermissionOrWithBadDataEveryMethodFails() {
		// Plain launch grants no permissions, so each of the five methods is expected to answer
		// "fail".
		Ixbetro_Game_Activity game = LaunchApp.launch();
		for (String method : new String[] {"startRecord", "stopRecord", "startPlay", "stopPlay", "getDuration"}) {
			assertEquals(method, "fail", game.extendMethod(method, path));
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
		// Even with the permission granted, JSON that does not parse makes the call fail.
		assertEquals("fail", game.extendMethod("stopRecord", "{path"));
	}
}
