/*
 * Robolectric tests for the guide page screens: the file URL each one loads into its WebView, that
 * every TOC entry and A-Z link names an existing asset, anchors, in-view links and the search
 * key's find-on-page.
 */
package com.fensavo.TravelLiverpoolAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	/** Records the find-on-page call, which Robolectric's WebView drops. */
	@Implements(WebView.class)
	public static class FindShadow extends ShadowWebView {
		static boolean findShown;

		@Implementation
		protected boolean showFindDialog(String text, boolean showIme) {
			return findShown = true;
		}
	}

	static TravelApp page(Class<? extends TravelApp> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Robolectric records loadUrl calls, so this returns the last URL passed in.
	 */
	static String loaded(TravelApp a) {
		return shadowOf(a.webView).getLastLoadedUrl();
	}

	@Test
	public void everyTocEntryShowsItsAssetPage() throws Exception {
		Listest toc = TocTest.toc(null);
		// Group 0 child 1, the Drink entry, is checked as a known case before the full sweep.
		toc.onChildClick(null, null, 0, 1, 0);
		assertEquals("file:///android_asset/about_drink.htm", loaded(page(TravelAppPortrait.class, TocTest.next(toc))));
		// A child whose intent has no "url" opens another kind of screen and is skipped; a missing
		// asset makes open throw and fails the test.
		for (int g = 0; g < 10; g++) {
			for (int c = 0; c < toc.getExpandableListAdapter().getChildrenCount(g); c++) {
				toc.onChildClick(null, null, g, c, 0);
				Intent i = TocTest.next(toc);
				if (i.hasExtra("url")) toc.getAssets().open(i.getStringExtra("url")).close();
			}
		}
	}

	@Test
	public void anchorLoadsPageAtAnchor() {
		Intent i = new Intent().putExtra("url", "England_hist.htm").putExtra("anchor", "Tudors");
		assertEquals("file:///android_asset/England_hist.htm#Tudors", loaded(page(TravelApp.class, i)));
	}

	@Test
	public void indexScreenShowsAzPageAndLinksOpenInSameView() throws Exception {
		Listest toc = TocTest.toc(null);
		toc.findViewById(R.id.button2).performClick();
		TravelApp index = page(IndexScreenPortrait.class, TocTest.next(toc));
		assertEquals("file:///android_asset/indexAZ.htm", loaded(index));
		// \A matches only at input start, so the whole asset is one token; splitting on href="
		// leaves each later piece starting with a link target, so 60 pieces mean 59 links.
		String[] links = new Scanner(index.getAssets().open("indexAZ.htm")).useDelimiter("\\A").next().split("href=\"");
		assertEquals(60, links.length);
		for (int n = 1; n < links.length; n++) index.getAssets().open(links[n].substring(0, links[n].indexOf('"'))).close();
		String url = "file:///android_asset/about_eat.htm";
		// True means the client took the link and loaded it into the same view, as the next
		// assertion checks.
		assertTrue(shadowOf(index.webView).getWebViewClient().shouldOverrideUrlLoading(index.webView, url));
		assertEquals(url, loaded(index));
	}

	@Test
	@Config(shadows = FindShadow.class)
	public void searchKeyOpensFindOnPageOnAzPage() {
		Listest toc = TocTest.toc(null);
		toc.onKeyDown(android.view.KeyEvent.KEYCODE_SEARCH, null);
		TravelApp a = page(TravelAppPortrait.class, TocTest.next(toc));
		assertEquals("file:///android_asset/indexAZ.htm", loaded(a));
		assertTrue(FindShadow.findShown);
	}
}
