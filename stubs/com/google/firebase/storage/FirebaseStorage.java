// Stand-in for com.google.firebase.storage.FirebaseStorage (the Firebase SDK is not served and there
// is no server here): the bucket is the folder firebase-storage/ in the app's files directory.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage sInstance;
    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.app != app) {
            sInstance = new FirebaseStorage(app);
        }
        return sInstance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    FirebaseApp getApp() {
        return app;
    }

    File getBucket() {
        return new File(app.getApplicationContext().getFilesDir(), "firebase-storage");
    }
}
