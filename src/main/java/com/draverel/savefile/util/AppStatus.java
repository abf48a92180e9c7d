/*
 * Keeps one lazily created instance whose context is replaced on every getInstance call, then asks
 * the ConnectivityManager whether the active network is connected.
 */
package com.draverel.savefile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network.
 */
public class AppStatus {
    private static AppStatus sInstance;
    private Context context;

    public static AppStatus getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppStatus();
        }
        // The application context is preferred so the long-lived instance holds no reference to
        // the caller's activity.
        sInstance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return sInstance;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
