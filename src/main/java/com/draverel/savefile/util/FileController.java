package com.draverel.savefile.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.draverel.savefile.model.FileModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File and URI helpers. The app hands files around as content URIs of its own FileProvider
 * (authority "<package>.provider"), so the camera and other apps may be given them.
 */
public class FileController {

    /**
     * getUri builds its URIs with this authority, so it must equal the authority the FileProvider
     * is declared with.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }

    /**
     * The content URI of the file through the app's FileProvider; a file:// URI if the provider
     * can't serve it.
     */
    public static Uri getUri(File file) {
        // This is null until MyApplication.onCreate has run.
        Context context = MyApplication.getInstance();
        try {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * The display name a content provider gives, else the URI's last path segment (the file
     * name for file URIs, plain paths and the app's own provider).
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String name = null;
        // Only content URIs are queried. Other schemes go straight to the last path segment.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = MyApplication.getInstance().getContentResolver()
                    .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) name = cursor.getString(index);
                }
            } catch (Exception ignored) {
            }
        }
        return TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
    }

    /**
     * The provider's type for content URIs, else the type of the name's extension; null if
     * unknown.
     */
    public static String getMimeType(Uri uri) {
        if (uri == null) return null;
        String type = null;
        if ("content".equals(uri.getScheme())) {
            try {
                type = MyApplication.getInstance().getContentResolver().getType(uri);
            } catch (Exception ignored) {
            }
        }
        // A generic octet-stream type is treated as unknown, so the extension can give a better
        // one.
        if (type == null || "application/octet-stream".equals(type)) {
            String fromName = getMimeTypeFromName(getFileName(uri));
            // An unknown extension leaves the provider's type as it was, which may be octet-stream
            // or null.
            if (fromName != null) type = fromName;
        }
        return type;
    }

    private static String getMimeTypeFromName(String name) {
        if (name == null || name.lastIndexOf('.') < 0) return null;
        // Locale.US keeps "PHOTO.JPG" as "jpg" on every device locale. "a.tar.gz" gives "gz", and
        // "a." gives "" and so null.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type != null) return type;
        // This table is used only for extensions the platform map does not know.
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "gif": case "bmp": case "webp": case "heic": return "image/" + ext;
            case "mp4": case "3gp": case "webm": case "mkv": case "avi": return "video/" + ext;
            case "mov": return "video/quicktime";
            case "mp3": return "audio/mpeg";
            case "wav": case "ogg": case "aac": case "flac": case "m4a": return "audio/" + ext;
            case "pdf": return "application/pdf";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "apk": return "application/vnd.android.package-archive";
            case "txt": return "text/plain";
            default: return null;
        }
    }

    /**
     * One of FileModel's type words: image, video, audio, pdf, word, apk, or file for the rest.
     */
    public static String getFileType(Uri uri) {
        String type = getMimeType(uri);
        // Image and video are checked before the null test, so typeless media store URIs are still
        // classed by their path.
        if (isOfKind(uri, type, "image/", "/images/")) return FileModel.IMAGE;
        if (isOfKind(uri, type, "video/", "/video/")) return FileModel.VIDEO;
        if (type == null) return FileModel.FILE;
        if (type.startsWith("audio/")) return FileModel.AUDIO;
        if (type.equals("application/pdf")) return FileModel.PDF;
        // The .docx type is matched by its "wordprocessingml" part.
        if (type.equals("application/msword") || type.contains("wordprocessingml")) return FileModel.WORD;
        if (type.equals("application/vnd.android.package-archive")) return FileModel.APK;
        return FileModel.FILE;
    }

    public static boolean isImageFile(Uri uri) {
        return isOfKind(uri, getMimeType(uri), "image/", "/images/");
    }

    public static boolean isVideoFile(Uri uri) {
        return isOfKind(uri, getMimeType(uri), "video/", "/video/");
    }

    // A media store URI without a type still tells its kind by its path, e.g. .../images/media/12.
    private static boolean isOfKind(Uri uri, String type, String typePrefix, String mediaPath) {
        if (type != null) return type.startsWith(typePrefix);
        // The path is only trusted for the "media" authority.
        return uri != null && "media".equals(uri.getAuthority()) && uri.getPath() != null && uri.getPath().contains(mediaPath);
    }

    /**
     * A new empty JPEG file for the camera to write into, in the app's pictures folder.
     */
    public static File createImageFile() throws IOException {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The external folder is null when shared storage is unavailable. The internal files
        // folder is used instead.
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // createTempFile adds random digits after the stamp, so two photos in the same second get
        // different files.
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir);
    }

    public static String getAudioSinger(Uri uri) {
        String artist = extract(uri, MediaMetadataRetriever.METADATA_KEY_ARTIST);
        // "<unknown>" is shown both for a missing artist and for an unreadable file.
        return TextUtils.isEmpty(artist) ? "<unknown>" : artist;
    }

    /**
     * The video's length as m:ss, or h:mm:ss from an hour on; "0:00" when unknown.
     */
    public static String getVideoDuration(Uri uri) {
        long ms = 0;
        try {
            // A missing value makes parseLong(null) throw, which leaves 0 and gives "0:00".
            ms = Long.parseLong(extract(uri, MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ignored) {
        }
        long s = ms / 1000;
        // 3725000 ms is 3725 s, which gives "1:02:05". 65000 ms gives "1:05".
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    private static String extract(Uri uri, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(MyApplication.getInstance(), uri);
            return retriever.extractMetadata(key);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
