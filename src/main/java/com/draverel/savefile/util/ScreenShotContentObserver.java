/*
 * A subclass implements onScreenShot; once registered, each change notification makes it query
 * external images sorted newest first and read only the top row. That row counts only when its
 * lowercased path contains "screenshot", and a set of reported paths keeps one file from being
 * reported twice when the provider signals several changes for it.
 */
package com.draverel.savefile.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Watches MediaStore images: on each change it reads the newest image, and reports it once through
 * onScreenShot when its path looks like a screenshot.
 */
public abstract class ScreenShotContentObserver extends ContentObserver {
    private final Context context;
    /**
     * Grows by one entry per reported path and is never cleared here, so it lasts as long as the
     * observer.
     */
    private final Set<String> reported = new HashSet<>();

    public ScreenShotContentObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        String path = null;
        String fileName = null;
        // The uri passed in is not used; the newest row by DATE_ADDED is read instead, whichever
        // image changed.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            }
        } catch (Exception e) {
            // No read permission or no media provider: nothing to report.
            Log.e("ScreenShotObserver", "onChange: " + e);
        }
        // Set.add returns false for a path already seen, which suppresses the callback on repeats.
        if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot") && reported.add(path)) {
            onScreenShot(path, fileName);
        }
    }

    public abstract void onScreenShot(String path, String fileName);
}
