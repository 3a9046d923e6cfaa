/*
 * Holds process-wide state for the screens: a favourites list kept in step with a file, an error
 * code set once at startup, and static lists of open activities. Screens read the code and call
 * addFavorite, and killApp uses allInstances to finish every listed activity before stopping the
 * download service.
 */
package com.fensavo.TravelLiverpoolAppFree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Application state shared by the screens: first-launch flag, loading error, favourites and the
 * list of open screens.
 */
public class myApplication extends Application {
	static List<Activity> instances = new ArrayList<Activity>();
	static List<Activity> allInstances = new ArrayList<Activity>();
	/** Favourite asset page names, one a line in this file of the files folder. */
	static final String FAVORITES_FILE = "favorites.txt";
	private boolean firstLaunch = true;
	private int loadingErrorCode;
	private String id, anchor, someVariable;
	private boolean isInForeground;
	private GoogleAnalyticsTracker tracker;
	List<String> favorites = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = GoogleAnalyticsTracker.getInstance();
		// Code 2 means the favourites file exists but couldn't be read.
		loadingErrorCode = loadFavorites() ? 0 : 2;
		try {
			// Opening and closing only test that the A-Z page is readable; because this runs
			// second, a failure here sets 1 even over a 2.
			getAssets().open(getIndexAZFile()).close();
		} catch (IOException e) {
			loadingErrorCode = 1;
		}
	}

	/** Reads the favourites file; false when it exists but can't be read. */
	boolean loadFavorites() {
		// Cleared first so a reload replaces the list; with no file the list stays empty and that
		// counts as success.
		favorites.clear();
		File file = new File(getFilesDir(), FAVORITES_FILE);
		if (!file.exists()) return true;
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			for (String line; (line = in.readLine()) != null;) {
				if (line.length() > 0) favorites.add(line);
			}
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	void addFavorite(String page) throws IOException {
		// Duplicates are not added, yet the whole file is rewritten on each call, one name a line
		// in list order; a write error goes to the caller.
		if (!favorites.contains(page)) favorites.add(page);
		FileWriter out = new FileWriter(new File(getFilesDir(), FAVORITES_FILE));
		for (String f : favorites) out.write(f + "\n");
		out.close();
	}

	public static boolean isLargeScreen(Context context) {
		// Keeps only the size bits of screenLayout; sizes rise from small to xlarge, so large and
		// xlarge both count.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public boolean getFirstLaunch() { return firstLaunch; }
	public void setFirstLaunch(boolean firstLaunch) { this.firstLaunch = firstLaunch; }
	public int getloadingErrorCode() { return loadingErrorCode; }
	public void setId(String id) { this.id = id; }
	public void setAnchor(String anchor) { this.anchor = anchor; }
	public void setSomeVariable(String someVariable) { this.someVariable = someVariable; }
	public void setIsInForeground(boolean isInForeground) { this.isInForeground = isInForeground; }
	public String getIndexAZFile() { return "indexAZ.htm"; }
	public GoogleAnalyticsTracker getTracker() { return tracker; }

	/** Closes every screen and the download service with its notification. */
	public void killApp() {
		for (Activity a : allInstances) a.finish();
		DownloadService.killNotif();
		stopService(new Intent(this, DownloadService.class));
	}
}
