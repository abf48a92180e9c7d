/*
 * Posts a status notification whose title is the given message and whose text is the app name;
 * tapping it opens MainActivity. The shared instance keeps the NotificationManager from its first
 * call. On Android O and later, a high-importance vibrating channel is created once if it is
 * absent, and earlier versions get high priority instead. Every call posts under id 0, so a new
 * status replaces the one already shown.
 */
package com.draverel.savefile.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.draverel.savefile.R;
import com.draverel.savefile.view.main.MainActivity;

public class StatusNotification {

    /**
     * One shared instance, so the cached manager lasts between calls.
     */
    public static StatusNotification share = new StatusNotification();
    private NotificationManager notificationManager;

    public void createNotification(String message, Context context) {
        Notification notification;
        NotificationCompat.Builder notificationBuilder;
        Intent notifyIntent;
        PendingIntent pendingIntent;
        String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
        String CHANNEL_NAME = context.getString(R.string.default_notification_channel_title);

        // Fetched from the first context passed in and reused for later calls, even when they pass
        // other contexts.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The system fixes a channel's importance and vibration once it exists, so these
            // settings apply only when the channel is first made on a device.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                // Entries alternate wait and vibrate times in milliseconds: a 100 ms wait, then
                // 200 ms of vibration, and so on.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notifyIntent = new Intent(context, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are cleared and it
            // receives this intent instead of being recreated.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(
                    context, 0, notifyIntent, 0);
            notificationBuilder.setContentTitle(message)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentText(context.getString(R.string.app_name))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(message)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notification = notificationBuilder.build();
            notificationManager.notify(0, notification);
        } else {
            // Below O there are no channels, so the priority and vibration set on the builder
            // decide how the notification appears.
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notifyIntent = new Intent(context, MainActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(
                    context, 0, notifyIntent, 0);
            notificationBuilder.setContentTitle(message)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentText(context.getString(R.string.app_name))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notification = notificationBuilder.build();
            notificationManager.notify(0, notification);
        }
    }
}
