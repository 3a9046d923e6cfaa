package com.fensavo.TravelLiverpoolAppFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Launcher: opens the table of contents for the screen size, then finishes. */
public class StartScreen extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, myApplication.isLargeScreen(this) ? Listest.class : ListestPortrait.class));
		// Finishes so that Back from the contents does not return to this empty launcher.
		finish();
	}
}
