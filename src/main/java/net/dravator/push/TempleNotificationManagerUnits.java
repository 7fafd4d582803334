/*
 * Caches the NotificationManager from the first Context passed in and returns that same instance
 * on every later call, whatever Context is given.
 */
package net.dravator.push;

import android.app.NotificationManager;
import android.content.Context;

public class TempleNotificationManagerUnits {

	static NotificationManager notificationManager;

	public static NotificationManager getNotificationManager(Context context) {
		if (notificationManager == null)

			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		return notificationManager;
	}

}
