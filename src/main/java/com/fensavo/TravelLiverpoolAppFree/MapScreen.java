package com.fensavo.TravelLiverpoolAppFree;

import android.app.ListActivity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * City map above the attractions: in the data's order for type "map", nearest first from the
 * last known GPS location for type "nearby".
 */
public class MapScreen extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_screen);
		List<String> rows = new ArrayList<String>();
		String[] attractions = getResources().getStringArray(R.array.attractions);
		if ("nearby".equals(getIntent().getStringExtra("type"))) {
			Location here = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Without a last known fix the rows stay empty and the list shows its empty view.
			if (here != null) {
				// Sortable rows: distance in metres, zero-padded, before the shown text.
				for (String a : attractions) {
					// Each attraction is "name,latitude,longitude", so a name must hold no comma.
					String[] f = a.split(",");
					float[] d = new float[1];
					Location.distanceBetween(here.getLatitude(), here.getLongitude(),
							Double.parseDouble(f[1]), Double.parseDouble(f[2]), d);
					// The nine-digit padded prefix makes text order equal distance order, e.g.
					// 720.4 m gives "000000720Royal Liver Building - 0.7 km"; equal metres fall
					// back to name order.
					rows.add(String.format("%09.0f%s - %.1f km", d[0], f[0], d[0] / 1000));
				}
				Collections.sort(rows);
				// Drops the nine prefix digits after sorting.
				for (int i = 0; i < rows.size(); i++) rows.set(i, rows.get(i).substring(9));
			}
		} else {
			// Only the name is shown, in the order of the attractions array.
			for (String a : attractions) rows.add(a.split(",")[0]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
