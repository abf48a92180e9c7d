/*
 * Stores one saved item in Realm as a location string (uri), an optional url and a type label, and
 * can be passed as a Parcelable. getUriLink and getName turn the stored string into an Android Uri
 * or a display name, and getThumb decodes it as an image path. Of the setters, only setUrl writes
 * inside a Realm transaction, and it accepts a value only while url is still empty.
 */
package com.draverel.savefile.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.realm.RealmController;
import com.draverel.savefile.util.FileController;
import com.draverel.savefile.util.Function;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;

public class FileModel extends RealmObject implements Parcelable {

    /**
     * Labels meant for setType; type is stored as a plain string, so nothing restricts it to these
     * values.
     */
    public static final String APK = "apk";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String FILE = "file";
    public static final String WORD = "word";
    public static final String PDF = "pdf";
    public static final String CLIPBOARD = "clipboard";

    /**
     * Set from System.nanoTime in every constructor except the Parcel one, which reads it back.
     */
    @PrimaryKey
    long id;
    String uri;
    String url, type;
    /**
     * Not persisted and not restored from a Parcel.
     */
    @Ignore
    RealmController realmController;

    public FileModel() {
        this.id = System.nanoTime();
        realmController = new RealmBoardController();
    }

    public FileModel(String uri) {
        this.id = System.nanoTime();
        realmController = new RealmBoardController();
        this.uri = uri;
    }

    public FileModel(String url, String uri) {
        this.id = System.nanoTime();
        realmController = new RealmBoardController();
        this.uri = uri;
        this.url = url;
    }

    protected FileModel(Parcel in) {
        this.id = in.readLong();
        this.uri = in.readString();
        this.url = in.readString();
        this.type = in.readString();
    }

    public Uri getUriLink() {
        if (uri == null) {
            return null;
        } else if (uri.startsWith("content")) {
            return Uri.parse(uri);
        }
        return Uri.fromFile(new File(uri.replaceAll("file://", "")));
    }

    public long getId() {
        return id;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Write-once: a non-empty url already present makes this call a no-op. An open transaction
        // is joined and left for its owner to commit.
        if (!TextUtils.isEmpty(this.url)) return;
        boolean began = !realmController.getRealm().isInTransaction();
        if (began) {
            realmController.getRealm().beginTransaction();
        }
        this.url = url;
        if (began) realmController.getRealm().commitTransaction();
    }

    public String getName() {
        // A null or empty uri gives the literal text "Null" instead of a lookup.
        if (TextUtils.isEmpty(uri)) {
            return "Null";
        }
        return FileController.getFileName(Uri.parse(uri));
    }

    public Bitmap getThumb() {
        // Width is half the screen width and height is four fifths of that, e.g. a 1080 screen
        // gives 540 by 432. The uri is read as a filesystem path.
        final int THUMBNAIL_SIZE = Function.getScreenWidth() / 2;
        Bitmap imageBitmap = BitmapFactory.decodeFile(uri);
        return ThumbnailUtils.extractThumbnail(imageBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE - (THUMBNAIL_SIZE / 5));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    /**
     * The order id, uri, url, type must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.uri);
        dest.writeString(this.url);
        dest.writeString(this.type);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileModel> CREATOR = new Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel in) {
            return new FileModel(in);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };
}
