/*
 * Requests GPS updates when a client binds and removes them on destroy; its listener ignores each
 * fix, so the only effect is a fresher last known location.
 */
package com.fensavo.TravelLiverpoolAppFree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;

/** While bound, keeps GPS updates running so that the last known location stays current. */
public class LocationService extends Service {
	private LocationManager locationManager;
	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {}
	};

	@Override
	public IBinder onBind(Intent intent) {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Updates come at most every 10000 ms and only after 10 m of movement.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, listener);
		return new Binder();
	}

	@Override
	public void onDestroy() {
		// Null if the service was never bound.
		if (locationManager != null) locationManager.removeUpdates(listener);
		super.onDestroy();
	}
}
