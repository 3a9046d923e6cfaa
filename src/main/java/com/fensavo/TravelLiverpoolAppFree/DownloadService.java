/*
 * Stores the notification manager statically in onCreate so that the static killNotif can cancel
 * the download notification without a service instance.
 */
package com.fensavo.TravelLiverpoolAppFree;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Service for downloads, with the notification that it shows while it runs. */
public class DownloadService extends Service {
	static boolean killService;
	static final int NOTIFICATION_ID = 1;
	private static NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static void killNotif() {
		// Before any onCreate in this process the field is null and nothing is cancelled.
		if (notificationManager != null) notificationManager.cancel(NOTIFICATION_ID);
	}
}
