/*
 * Robolectric tests for the launcher and the table of contents: which screen each entry, button,
 * menu item and key starts, the startup toast and error dialog, the killservice extra, analytics
 * and the location binding. Its helpers, which the other test classes reuse, build a portrait TOC,
 * take the next started intent and launch the screen an intent names.
 */
package com.fensavo.TravelLiverpoolAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TocTest {
	/**
	 * A null intent gives a plain launch; setup drives the activity up to resumed.
	 */
	static Listest toc(Intent intent) {
		return Robolectric.buildActivity(ListestPortrait.class, intent).setup().get();
	}

	/**
	 * Each call takes that intent off Robolectric's queue, so a second call yields the next one or
	 * null.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String cls(Intent i) {
		// Names in the app's package shorten to forms like ".ListestPortrait".
		return i.getComponent().getShortClassName();
	}

	static Activity launch(Intent i) throws Exception {
		// Builds whatever activity the intent names, so tests follow real navigation.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
				.setup().get();
	}

	/** Also the start command (README): starts the launcher entry and prints what the TOC shows. */
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// On a normal screen size the launcher must start the portrait TOC and finish itself.
		Activity start = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent i = next(start);
		assertTrue(start.isFinishing() && cls(i).equals(".ListestPortrait"));
		Listest toc = (Listest) launch(i);
		String shown = ((TextView) toc.findViewById(R.id.topbarTitle)).getText() + "\n";
		ExpandableListView list = toc.getExpandableListView();
		// The title, ten group names and five bottom buttons are gathered into one text, printed,
		// then checked at both ends.
		for (int g = 0; g < 10; g++) {
			shown += "  " + ((TextView) list.getExpandableListAdapter().getGroupView(g, false, null, list)
					.findViewById(R.id.groupname)).getText() + "\n";
		}
		ViewGroup bar = (ViewGroup) toc.findViewById(R.id.button1).getParent();
		for (int b = 0; b < 5; b++) shown += "[" + ((TextView) bar.getChildAt(b)).getText() + "] ";
		System.out.println(shown);
		assertTrue(shown.startsWith("Travel Liverpool\n  Essentials\n  General\n"));
		assertTrue(shown.endsWith("Appendix\n[Contents] [Index] [Map] [Nearby] [Favourites] "));
		assertEquals("Drink", ((TextView) list.getExpandableListAdapter().getChildView(0, 1, false, null, list)).getText());
		// The first TOC shows the start toast; a second TOC must not show another.
		assertEquals(toc.getString(R.string.toc_start_message), ShadowToast.getTextOfLatestToast());
		toc(null);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	@Config(qualifiers = "large")
	public void startOnLargeScreenOpensListest() {
		assertEquals(".Listest", cls(next(Robolectric.buildActivity(StartScreen.class).setup().get())));
	}

	@Test
	public void childrenAndButtonsOpenTheirScreens() {
		Listest toc = toc(null);
		toc.getExpandableListView().expandGroup(0);
		// With group 0 expanded, flat position 2 is its second child, the Drink entry.
		toc.getExpandableListView().performItemClick(null, 2, 0);
		Intent i = next(toc);
		assertEquals(".TravelAppPortrait", cls(i));
		assertEquals("about_drink.htm", i.getStringExtra("url"));
		toc.onChildClick(null, null, 3, 0, 0);
		assertEquals("nearby", next(toc).getStringExtra("type"));
		toc.findViewById(R.id.button1).performClick();
		// The Contents button must start no screen.
		assertNull(next(toc));
		int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button5};
		String[] expected = {".IndexScreenPortrait indexAZ.htm", ".MapScreenPortrait map", ".MapScreenPortrait nearby",
				".FavoritesPortrait null"};
		for (int b = 0; b < 4; b++) {
			toc.findViewById(buttons[b]).performClick();
			i = next(toc);
			// The index screen is told apart by its "url" extra, the rest by "type"; favourites
			// get neither, hence null.
			assertEquals(expected[b], cls(i) + " " + i.getStringExtra(b == 0 ? "url" : "type"));
		}
	}

	@Test
	public void menuOpensAboutAndHowToAndExitFinishesEveryScreen() {
		// Exit must finish both TOCs, not only the one whose menu was used.
		Listest other = toc(null);
		Listest toc = toc(null);
		shadowOf(toc).clickMenuItem(R.id.about);
		assertEquals("iiAboutApp.htm", next(toc).getStringExtra("url"));
		shadowOf(toc).clickMenuItem(R.id.howto);
		assertEquals("iiTravelInstructionsApps.htm", next(toc).getStringExtra("url"));
		shadowOf(toc).clickMenuItem(R.id.exit);
		assertTrue(toc.isFinishing() && other.isFinishing());
	}

	@Test
	public void searchKeyOpensIndexFindOnPageAndBackGoesHome() {
		Listest toc = toc(null);
		toc.onKeyDown(KeyEvent.KEYCODE_SEARCH, null);
		Intent i = next(toc);
		assertEquals("indexAZ.htm", i.getStringExtra("url"));
		assertTrue(i.getBooleanExtra("findOnPage", false));
		toc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(next(toc).hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void unreadableFavouritesShowLoadingErrorDialog() {
		myApplication app = (myApplication) RuntimeEnvironment.getApplication();
		// mkdirs returns true only when it creates the path; a directory there exists but
		// FileReader can't read it, so rerunning onCreate yields code 2 and the next TOC shows the
		// dialog.
		assertTrue(new File(app.getFilesDir(), myApplication.FAVORITES_FILE).mkdirs());
		app.onCreate();
		assertEquals(2, app.getloadingErrorCode());
		toc(null);
		assertEquals(app.getString(R.string.toc_wrong_loading_favorites),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void resumeWithKillserviceStopsDownloadsAndTracksToc() {
		// The killservice extra must stop DownloadService, and the first analytics log entry must
		// be the page view "/TOC".
		Listest toc = toc(new Intent().putExtra("killservice", true));
		assertEquals(DownloadService.class.getName(),
				shadowOf(toc.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals("/TOC", ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg);
	}

	@Test
	public void tocBindsLocationServiceUntilDestroyed() {
		ActivityController<ListestPortrait> c = Robolectric.buildActivity(ListestPortrait.class).setup();
		// Setup must bind exactly one service connection, and destroy must unbind it.
		assertEquals(1, shadowOf(c.get().getApplication()).getBoundServiceConnections().size());
		c.destroy();
		assertEquals(1, shadowOf(c.get().getApplication()).getUnboundServiceConnections().size());
	}
}
