/*
 * Registers a content provider under MediaStore's authority whose rows come from "id:mime"
 * strings, and gives each row readable content through Robolectric's resolver shadow. query
 * returns the stored rows in the order given and ignores selection and sort order. It narrows to
 * one row when the URI ends in a numeric id. getType looks up the MIME type by the URI's id. ROWS
 * is static, so the provider instance created in install reads what install stored. Insert, delete
 * and update change nothing.
 */
package com.draverel.savefile.custom.matisse;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for the device's MediaStore (authority "media"): rows of id and MIME type, listed
 * in the order given, whatever the query asks; getType answers by id.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each entry is a split row string: [0] is the id and [1] is the MIME type.
     */
    private static final List<String[]> ROWS = new ArrayList<>();

    /**
     * Registers the provider with rows given as "id:mime", e.g. "1:image/jpeg".
     */
    public static void install(String... rows) {
        ROWS.clear();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String row : rows) {
            // Each row needs both parts; without a colon, values[1] throws.
            String[] values = row.split(":");
            ROWS.add(values);
            // Each item's content is a few bytes naming it, so it can be read and uploaded.
            Uri base = values[1].startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            shadowOf(resolver).registerInputStreamSupplier(ContentUris.withAppendedId(base, Long.parseLong(values[0])),
                    () -> new ByteArrayInputStream(("media" + values[0]).getBytes()));
        }
        // The provider is created only after ROWS is filled.
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection, which asks for all columns, is given id, MIME type and display name.
        if (projection == null) {
            projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DISPLAY_NAME};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        String last = uri.getLastPathSegment();
        for (String[] row : ROWS) {
            // A URI of one item (ending in /<id>) gets that row only.
            if (last != null && last.matches("\\d+") && !last.equals(row[0])) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns._ID: values[i] = Long.parseLong(row[0]); break;
                    case MediaStore.MediaColumns.MIME_TYPE: values[i] = row[1]; break;
                    // Derived from the MIME prefix: video types give MEDIA_TYPE_VIDEO, and every
                    // other type gives MEDIA_TYPE_IMAGE, "image/gif" included.
                    case MediaStore.Files.FileColumns.MEDIA_TYPE: values[i] = row[1].startsWith("video/")
                            ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: values[i] = "media" + row[0]; break;
                    // Any other projected column gets 1000L.
                    default: values[i] = 1000L;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String id = String.valueOf(ContentUris.parseId(uri));
        // Returns null for an id not installed.
        for (String[] row : ROWS) if (row[0].equals(id)) return row[1];
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
