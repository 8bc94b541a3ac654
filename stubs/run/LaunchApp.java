// Stand-in for the device and the Unity game: starts the app under Robolectric from its launcher
// activity, grants the permissions it asks for, makes the game's first calls and prints each line
// the Unity player stand-in receives. Run: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
package run;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garronex.marpg.Ixbetro_Game_Activity;
import com.garronex.marpg.SplashActivity;
import com.quicksdk.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	/** Starts SplashActivity as the launcher does and returns the game activity that it opens. */
	public static Ixbetro_Game_Activity launch() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(Ixbetro_Game_Activity.class, next).setup().get();
	}

	/** Grants the permissions the activity asked for last, as a player who says yes. */
	public static void grantAsked(Activity activity) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[request.requestedPermissions.length]);
	}

	/** Runs the main thread on until the channel stand-ins have answered. */
	public static void waitForAnswers() {
		ShadowLooper.idleMainLooper(Sdk.ANSWER_DELAY_MS, MILLISECONDS);
	}

	@Test
	public void run() {
		Ixbetro_Game_Activity game = launch();
		grantAsked(game);
		game.setUnityGameObjectName("SDKManager");
		waitForAnswers();
		game.requestInit();
		waitForAnswers();
		if (game.getUserId_2().isEmpty()) {
			game.requestLogin();
			waitForAnswers();
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println(item.msg);
		}
	}
}
