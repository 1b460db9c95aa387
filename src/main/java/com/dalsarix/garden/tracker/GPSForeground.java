/*
 * Puts a service into the foreground with a low-importance, ongoing location notification on
 * Android 8.0 and later, and does nothing on older versions. It creates the notification channel
 * each time before posting, and every caller shares one channel id and one notification id.
 */
package com.dalsarix.garden.tracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * The ongoing notification the two location services show while they run in the foreground.
 */
class GPSForeground {
    private static final String CHANNEL_ID = "gps";
    private static final int NOTIFICATION_ID = 1107;

    static void start(Service service) {
        // Notification channels and this Builder constructor exist only from API 26, so on older
        // versions the service is left as a plain background service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so repeated calls
        // reuse it.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Lokasi", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(service, CHANNEL_ID)
                .setContentTitle("Lokasi aktif")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setOngoing(true)
                .build();
        // Because the id is fixed, a later call from another service replaces this notification
        // rather than adding one.
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
