/*
 * Shows the application's favourites list, one plain row per page name, and on a tap starts the
 * guide screen that suits the screen size, passing the tapped row's text as the "url" extra that
 * TravelApp loads.
 */
package com.fensavo.TravelLiverpoolAppFree;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The favourite pages; a tap opens that page. */
public class Favorites extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				((myApplication) getApplication()).favorites));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, myApplication.isLargeScreen(this) ? TravelApp.class : TravelAppPortrait.class);
		intent.putExtra("url", (String) l.getItemAtPosition(position));
		startActivity(intent);
	}
}
