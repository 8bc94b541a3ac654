/*
 * Launches the app once and checks the starting state: the Unity player fills the content view and
 * Config holds the channel and game keys. The activity is registered as the login, common and pay
 * handler, and the logo view with its drawable sits in mFrameLayout. The first permission request
 * asks for phone state and then external storage write, in that order.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbetro.shell.R;
import com.mofang.api.MofangAPI;
import com.talnolor.shell.Config;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import run.LaunchApp;

public class LaunchTest extends ShellTest {

	@Test
	public void launcherOpensTheGameOverTheUnityPlayer() {
		// LaunchApp.launch is used with no grant, so everything checked here is set up before
		// permissions are answered.
		Ixbetro_Game_Activity game = LaunchApp.launch();

		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertEquals("qk", Config.instance().QD_Key);
		assertEquals("1001", Config.instance().QD_Code1);
		assertEquals("lieyanzhetian", Config.instance().Game_Key);
		assertSame(game, MofangAPI.getLoginHandler());
		assertSame(game, MofangAPI.getCommonHandler());
		assertSame(game, MofangAPI.getPayHandler());
		assertSame(game.mFrameLayout, game.getLogoView().getParent());
		assertNotNull(((ImageView) game.getLogoView().findViewById(R.id.garronex_imgLogo)).getDrawable());
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(game).getLastRequestedPermission().requestedPermissions);
	}
}
