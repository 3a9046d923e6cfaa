/*
 * Robolectric tests for favourites: pages are added through the guide screen's menu and the list
 * is reached by the TOC's favourites button, checking order, rereading from the file and the
 * intent a tap starts.
 */
package com.fensavo.TravelLiverpoolAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/**
	 * Follows the intent the TOC started, so each call shows the application's list as it stands.
	 */
	static Favorites favorites() {
		Listest toc = TocTest.toc(null);
		toc.findViewById(R.id.button5).performClick();
		return Robolectric.buildActivity(FavoritesPortrait.class, TocTest.next(toc)).setup().get();
	}

	static void add(String page) {
		TravelApp a = PagesTest.page(TravelAppPortrait.class, new Intent().putExtra("url", page));
		shadowOf(a).clickMenuItem(0);
	}

	@Test
	public void addedPagesAreListedAndSurviveReading() {
		add("about_eat.htm");
		add("out_Chester.htm");
		assertEquals(2, favorites().getListView().getCount());
		myApplication app = (myApplication) RuntimeEnvironment.getApplication();
		// Emptying memory before loadFavorites proves the rows come back from the file that
		// addFavorite wrote.
		app.favorites.clear();
		assertTrue(app.loadFavorites());
		ListView list = favorites().getListView();
		assertEquals("about_eat.htm", list.getItemAtPosition(0));
		assertEquals("out_Chester.htm", list.getItemAtPosition(1));
		assertEquals(2, list.getCount());
	}

	@Test
	public void tapOpensFavouritePage() {
		add("out_Chester.htm");
		Favorites f = favorites();
		shadowOf(f.getListView()).performItemClick(0);
		Intent i = TocTest.next(f);
		assertEquals(".TravelAppPortrait", TocTest.cls(i));
		assertEquals("out_Chester.htm", i.getStringExtra("url"));
	}

	@Test
	public void noFavouritesGiveEmptyList() {
		assertEquals(0, favorites().getListView().getCount());
		// A missing file counts as success, so the code stays 0.
		assertEquals(0, ((myApplication) RuntimeEnvironment.getApplication()).getloadingErrorCode());
	}
}
