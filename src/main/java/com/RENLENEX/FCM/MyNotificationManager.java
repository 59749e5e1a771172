/*
 * Each call to showSmallNotification posts one notification. On Android O and later it first
 * registers a default-importance channel, then wraps the caller's intent in a PendingIntent that
 * starts an activity on tap. A static counter gives every post its own id, so new notifications
 * stack beside older ones instead of replacing them.
 */
package com.RENLENEX.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the pushes as system notifications that open the given intent when tapped.
 */
public class MyNotificationManager {
    private static final String CHANNEL_ID = "notifications";
    /**
     * Static, so ids keep rising across all instances for the life of the process; each notify
     * call takes the current value and then increments it.
     */
    private static int notificationId = 1;
    private Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void showSmallNotification(String title, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Every call uses request code 0, so FLAG_UPDATE_CURRENT makes a matching earlier
        // PendingIntent take the newest intent's extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23, hence the version check before adding it.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx, 0, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(notificationId++, builder.build());
    }
}
