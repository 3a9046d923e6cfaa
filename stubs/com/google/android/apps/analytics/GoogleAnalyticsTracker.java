package com.google.android.apps.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics library, which no registry serves: it only logs each page view
 * under the tag "GoogleAnalyticsTracker".
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs; the real tracker queues each page view for dispatch to Google Analytics.
	 */
	public void trackPageView(String page) {
		Log.i("GoogleAnalyticsTracker", page);
	}
}
