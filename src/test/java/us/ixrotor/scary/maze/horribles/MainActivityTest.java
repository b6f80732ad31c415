package us.ixrotor.scary.maze.horribles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String DETAILS = "market://details?id=us.ixrotor.scary.maze.horribles";
	static final String SEARCH = "market://search?q=pub:ExampleStudio";

	/** How many log lines the ad stand-ins wrote for this call. */
	static int ads(String call) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
			if (item.msg.startsWith(call + ":")) count++;
		}
		return count;
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// AlertDialog buttons hand their listener to a Handler message, so the main looper must be
		// idled before the listener's effects can be checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MainActivity launch() {
		// setup runs create, start and resume and makes the activity visible, so the splash call
		// and any launch prompt have already happened when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Launches the menu, checks the prompt it shows and presses one of its buttons. */
	private MainActivity answerPrompt(String title, int which) {
		MainActivity activity = launch();
		// If this launch showed no dialog, this returns an earlier one still recorded, and the
		// title check then looks at the wrong dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		click(dialog, which);
		return activity;
	}

	private String opened(MainActivity activity) {
		// Each call takes the next recorded intent off the queue; with none recorded it returns
		// null and getDataString throws.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void launchShowsTheMenuFullScreenAndAsksForTheSplash() {
		MainActivity activity = launch();
		for (int id : new int[] {R.id.start, R.id.share, R.id.rate, R.id.more}) {
			assertTrue(activity.findViewById(id) instanceof Button);
		}
		assertEquals("Privacy policy", ((TextView) activity.findViewById(R.id.policy)).getText().toString());
		assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(1, ads("showSplash"));
	}

	@Test
	public void startOpensLevelOne() {
		MainActivity activity = launch();
		activity.findViewById(R.id.start).performClick();
		assertEquals(Maze1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareOpensAChooserForTheStoreLink() {
		MainActivity activity = launch();
		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Scary maze for free!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Check this app: " + DETAILS, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateAndMoreOpenTheStoreOrShowAnAdWithoutOne() {
		MainActivity activity = launch();
		activity.findViewById(R.id.rate).performClick();
		assertEquals(DETAILS, opened(activity));
		activity.findViewById(R.id.more).performClick();
		assertEquals(SEARCH, opened(activity));
		assertEquals(0, ads("showAd"));

		// From here Robolectric throws ActivityNotFoundException for intents no activity resolves,
		// as on a device without the store, and the test expects an ad instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.rate).performClick();
		assertEquals(1, ads("showAd"));
		activity.findViewById(R.id.more).performClick();
		assertEquals(2, ads("showAd"));
	}

	@Test
	public void launchPromptsAskToRateThenForMoreAppsThenShowAds() {
		MainActivity activity = launch();
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
		// The first launch only records this flag and shows no prompt.
		assertTrue(prefs.getBoolean("f?", false));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Each answerPrompt is a fresh launch reading the same preferences: declining the rate
		// prompt shows an ad and leaves "wasR?" false, so the next launch asks again.
		answerPrompt("Would you help us?", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, ads("showAd"));
		assertFalse(prefs.getBoolean("wasR?", false));
		assertEquals(DETAILS, opened(answerPrompt("Would you help us?", AlertDialog.BUTTON_POSITIVE)));
		assertTrue(prefs.getBoolean("wasR?", false));

		// Once "wasR?" is set, launches move to the more-apps prompt, which follows the same
		// pattern with "wasasked?".
		answerPrompt("More scary apps?", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, ads("showAd"));
		assertFalse(prefs.getBoolean("wasasked?", false));
		assertEquals(SEARCH, opened(answerPrompt("More scary apps?", AlertDialog.BUTTON_POSITIVE)));
		assertTrue(prefs.getBoolean("wasasked?", false));

		// Clearing the recorded dialog lets the null check prove that this launch, with both
		// prompts accepted, shows no prompt; it shows the third ad instead.
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, ads("showAd"));
	}

	@Test
	public void policyTextShowsThePolicyAndItsOkShowsAnAd() {
		MainActivity activity = launch();
		activity.findViewById(R.id.policy).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Privacy policy", shadowOf(dialog).getTitle().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, ads("showAd"));
	}

	@Test
	public void backRunsTheStartAppHookThenCloses() {
		MainActivity activity = launch();
		activity.onBackPressed();
		assertEquals(1, ads("onBackPressed"));
		assertTrue(activity.isFinishing());
	}
}
