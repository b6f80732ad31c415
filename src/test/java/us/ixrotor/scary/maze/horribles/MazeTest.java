package us.ixrotor.scary.maze.horribles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.ixrotor.scary.maze.horribles.MainActivityTest.ads;
import static us.ixrotor.scary.maze.horribles.MainActivityTest.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MazeTest {
	/** Touches the screen point that the level maps to the given pixel of its 480x800 bitmap. */
	private static void touch(Activity level, int pixelX, int pixelY) {
		DisplayMetrics metrics = level.getResources().getDisplayMetrics();
		// Scales by the fraction of each axis: on a 720x1280 screen, pixel (240, 600) lands at
		// (360, 960). Only a down event is sent.
		level.findViewById(R.id.imageView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				pixelX * metrics.widthPixels / 480f, pixelY * metrics.heightPixels / 800f, 0));
	}

	/** Checks the dialog's message, presses its button and returns the class of the activity it opened. */
	private static String answer(Activity level, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// Clearing before the click means a later getLatestAlertDialog in the same test sees null
		// unless a new dialog appears.
		ShadowAlertDialog.reset();
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		return shadowOf(level).getNextStartedActivity().getComponent().getClassName();
	}

	private static <T extends Activity> T open(Class<T> level) {
		return Robolectric.buildActivity(level).setup().get();
	}

	@Test
	public void levelOneIsWonFromBlueToGreenAndLostOnBlackOrGreenFirst() {
		Maze1 level = open(Maze1.class);
		touch(level, 240, 600);
		touch(level, 240, 120);
		assertEquals(Maze2.class.getName(), answer(level, "Level 1 completed!"));

		level = open(Maze1.class);
		// x 1000 lies past the 480-pixel-wide bitmap, and the test expects no dialog from it.
		touch(level, 1000, 120);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The message expected below shows this touch loses the game, even though the winning pair
		// of touches follows it.
		touch(level, 40, 40);
		touch(level, 240, 600);
		touch(level, 240, 120);
		assertEquals(Maze1.class.getName(), answer(level, "You loose. Do't touch black area!"));

		level = open(Maze1.class);
		touch(level, 240, 120);
		assertEquals(Maze1.class.getName(), answer(level, "You must start on the blue area!"));
		// Counts over the whole test: only one of the three answered dialogs leads to an ad.
		assertEquals(1, ads("showAd"));
	}

	@Test
	public void levelTwoWonOpensLevelThree() {
		Maze2 level = open(Maze2.class);
		touch(level, 80, 600);
		touch(level, 400, 120);
		assertEquals(Maze3.class.getName(), answer(level, "Level 2 completed!"));
	}

	@Test
	public void levelThreeOpensTheScreamerAfterItsTimer() {
		Maze3 level = open(Maze3.class);
		// Together with the next step, this pins the timer between 3800 and 3900 ms after launch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3800));
		assertNull(shadowOf(level).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Final.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
		assertTrue(level.isFinishing());
	}

	@Test
	public void screamerPlaysVibratesShowsAnAdAndCleansUpOnStop() {
		// ShadowMediaPlayer rejects a data source it has no media info for, so every source gets
		// empty info here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<Final> controller = Robolectric.buildActivity(Final.class).setup();
		Final screen = controller.get();
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Read by reflection from the screen's private field, so renaming that field breaks this
		// test.
		MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertFalse(player.isLooping());
		assertTrue(((ImageView) screen.findViewById(R.id.imageView1)).getDrawable() != null);
		Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// Pattern: wait 0 ms, vibrate 200 ms, pause 70 ms; repeat index 0 loops it from the start
		// until cancelled.
		assertArrayEquals(new long[] {0, 200, 70}, shadowOf(vibrator).getPattern());
		assertEquals(0, shadowOf(vibrator).getRepeat());

		assertEquals(0, ads("showAd"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(1, ads("showAd"));

		// Stopping must cancel the vibration and release the player, which the shadow reports as
		// END.
		controller.pause().stop();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
