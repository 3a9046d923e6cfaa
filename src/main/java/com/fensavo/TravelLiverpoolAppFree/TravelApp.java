package com.fensavo.TravelLiverpoolAppFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;

/**
 * Guide page screen: shows the asset page named by the "url" extra, at the "anchor" extra when
 * given; "findOnPage" opens the find-on-page bar.
 */
public class TravelApp extends Activity {
	WebView webView;
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// Links between pages open in this same view.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// Loading the link here and returning true keeps page links in this WebView
				// instead of handing them to a browser.
				view.loadUrl(link);
				return true;
			}
		});
		setContentView(webView);
		url = getIntent().getStringExtra("url");
		String anchor = getIntent().getStringExtra("anchor");
		webView.loadUrl("file:///android_asset/" + url + (anchor == null ? "" : "#" + anchor));
		if (getIntent().getBooleanExtra("findOnPage", false)) {
			webView.showFindDialog(null, true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only menu item, so any selection adds the page.
		menu.add(R.string.add_favorite);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			((myApplication) getApplication()).addFavorite(url);
		} catch (IOException e) {
			// A failed write of the favourites file is shown as a toast; the page stays in the
			// list in memory.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		return true;
	}
}
