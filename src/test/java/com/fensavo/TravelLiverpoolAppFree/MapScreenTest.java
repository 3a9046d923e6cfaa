/*
 * Robolectric tests for the map and nearby lists and for LocationService; each list is opened by a
 * TOC button and the intent it starts, and GPS is faked through Robolectric's shadow
 * LocationManager.
 */
package com.fensavo.TravelLiverpoolAppFree;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
	/**
	 * The button sets the "type" extra, so one helper serves both the map list and the nearby
	 * list.
	 */
	static ListView map(int button) {
		Listest toc = TocTest.toc(null);
		toc.findViewById(button).performClick();
		return Robolectric.buildActivity(MapScreenPortrait.class, TocTest.next(toc)).setup().get().getListView();
	}

	static ShadowLocationManager gps() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void mapListsAllAttractionsInOrder() {
		ListView list = map(R.id.button3);
		assertEquals(7, list.getCount());
		assertEquals("Albert Dock", list.getItemAtPosition(0));
		assertEquals("Lime Street station", list.getItemAtPosition(6));
	}

	@Test
	public void nearbyListsNearestFirstWithDistances() {
		Location here = new Location(GPS_PROVIDER);
		here.setLatitude(53.4000);
		here.setLongitude(-2.9925);
		// The fix lies within 50 m of Albert Dock, so that row rounds to 0.0 km and sorts first.
		gps().setLastKnownLocation(GPS_PROVIDER, here);
		ListView list = map(R.id.button4);
		assertEquals(7, list.getCount());
		assertEquals("Albert Dock - 0.0 km", list.getItemAtPosition(0));
		// Rows sort by a zero-padded metre prefix that MapScreen strips before display, so only
		// the name and km remain.
		assertEquals("Royal Liver Building - 0.7 km", list.getItemAtPosition(1));
		assertTrue(((String) list.getItemAtPosition(6)).startsWith("Metropolitan Cathedral"));
	}

	@Test
	public void nearbyWithoutLocationShowsMessage() {
		// With no last known location MapScreen adds no rows, so the list shows its empty view.
		ListView list = map(R.id.button4);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void locationServiceRequestsGpsWhileBound() {
		ServiceController<LocationService> c = Robolectric.buildService(LocationService.class).create();
		// onBind is called directly; destroy then runs onDestroy, which must remove the one
		// listener.
		c.get().onBind(new Intent());
		assertEquals(1, gps().getLocationUpdateListeners(GPS_PROVIDER).size());
		c.destroy();
		assertEquals(0, gps().getLocationUpdateListeners(GPS_PROVIDER).size());
	}
}
