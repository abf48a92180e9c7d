package com.draverel.savefile.util;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import io.realm.Realm;

/**
 * Application class: keeps the process-wide instance and sets up Realm and Firebase first.
 */
public class MyApplication extends Application {
    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so Realm, Firebase and every later component can reach the instance. It is
        // null only before this line runs.
        sInstance = this;
        // Realm must be initialised before any Realm instance is opened.
        Realm.init(this);
        FirebaseApp.initializeApp(this);
    }
}
