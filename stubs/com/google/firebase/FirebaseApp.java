// Stand-in for com.google.firebase.FirebaseApp (the Firebase SDK is not served here): it only holds
// the application Context that the storage and remote-config stand-ins use. Like the real SDK's
// start-up provider, it finds the running Application itself when the app does not initialize it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null || sDefault.context != context.getApplicationContext()) {
            sDefault = new FirebaseApp(context);
        }
        return sDefault;
    }

    public static synchronized FirebaseApp getInstance() {
        Context current = currentApplication();
        // Remade whenever the running Application changes; the real SDK keeps its first default.
        if (current != null && (sDefault == null || sDefault.context != current)) {
            sDefault = new FirebaseApp(current);
        }
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return sDefault;
    }

    public Context getApplicationContext() {
        return context;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
