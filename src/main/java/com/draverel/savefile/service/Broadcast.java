/*
 * Starts ScreenshotService whenever this receiver gets a broadcast.
 */
package com.draverel.savefile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class Broadcast extends BroadcastReceiver {

    public static final String TAG = "====>>";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");

        Intent service = new Intent(context, ScreenshotService.class);
        // From Android O on, a background start must use startForegroundService, and the service
        // then calls startForeground in createNotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
