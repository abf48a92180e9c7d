/*
 * Registers, through Robolectric, a content provider under the MediaStore authority that answers
 * queries from a static list of file paths, walked from the last added to the first. The install
 * overloads choose a media kind, and a query whose URI path lacks that kind ("images" or "video")
 * gets an empty cursor. Only the DATA and DISPLAY_NAME columns are filled; any other projected
 * column stays null. Insert, delete, update and getType change and report nothing. PATHS and kind
 * are static, so each install replaces what the previous one set.
 */
package com.draverel.savefile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Test stand-in for MediaStore images (authority "media"): paths, newest (last added) first. */
public class FakeImages extends ContentProvider {
    /**
     * Static so that the provider instance Robolectric creates reads what install stored; it is
     * cleared only by the next install.
     */
    public static final List<String> PATHS = new ArrayList<>();
    private static String kind;

    /** Registers the provider holding just these image paths. */
    public static void install(String... paths) {
        install("images", paths);
    }

    /** Registers the provider holding just these video paths. */
    public static void installVideos(String... paths) {
        install("video", paths);
    }

    /**
     * Clearing first keeps paths from an earlier install out. Creating the provider under
     * MediaStore.AUTHORITY registers it for that authority with the test content resolver.
     */
    private static void install(String mediaKind, String... paths) {
        kind = mediaKind;
        PATHS.clear();
        for (String path : paths) PATHS.add(path);
        Robolectric.buildContentProvider(FakeImages.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // The kind test sits in the loop condition, so a URI of the other kind returns an empty
        // cursor with the projected columns. After installVideos, a query on ".../images/media"
        // gets no rows because that path does not contain "video".
        for (int i = PATHS.size() - 1; i >= 0 && uri.getPath().contains(kind); i--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // Both checks run for each column. For "/sdcard/DCIM/a.jpg", DATA gets the full
                // path and DISPLAY_NAME gets "a.jpg".
                if (MediaStore.Images.Media.DATA.equals(projection[c])) row[c] = PATHS.get(i);
                if (MediaStore.Images.Media.DISPLAY_NAME.equals(projection[c])) row[c] = new File(PATHS.get(i)).getName();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
