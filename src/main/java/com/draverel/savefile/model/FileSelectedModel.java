/*
 * Holds one selected file (id, uri, url and type) for Realm storage and Parcelable passing, shaped
 * like FileModel. The four-argument constructor takes its id from the caller, and the other forms
 * use System.nanoTime. setUrl writes through a Realm transaction and creates the controller it
 * needs when the constructor did not.
 */
package com.draverel.savefile.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.FileController;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;

public class FileSelectedModel extends RealmObject implements Parcelable {

    @PrimaryKey
    long id;

    /**
     * Only the one- and two-argument constructors set this. Otherwise setUrl creates it on first
     * use, e.g. after four-argument, no-argument or Parcel construction.
     */
    @Ignore
    RealmFileSelectedController realmFileSelectedController;

    String uri;
    String url, type;

    /**
     * Keeps the given id as the primary key and creates no controller.
     */
    public FileSelectedModel(long id, String uri, String url, String type) {
        this.id = id;
        this.uri = uri;
        this.url = url;
        this.type = type;
    }

    public FileSelectedModel() {
        this.id = System.nanoTime();
    }

    public FileSelectedModel(String uri) {
        this.id = System.nanoTime();
        realmFileSelectedController = new RealmFileSelectedController();
        this.uri = uri;
    }

    public FileSelectedModel(String uri, String url) {
        this.id = System.nanoTime();
        realmFileSelectedController = new RealmFileSelectedController();
        this.uri = uri;
        this.url = url;
    }

    /**
     * Reads id, uri, url, type in the order writeToParcel writes them; the controller is not
     * restored.
     */
    protected FileSelectedModel(Parcel in) {
        this.id = in.readLong();
        this.uri = in.readString();
        this.url = in.readString();
        this.type = in.readString();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        if (TextUtils.isEmpty(uri)) {
            return "Null";
        }
        return FileController.getFileName(Uri.parse(uri));
    }

    public String getUrl() {
        return url;
    }

    /**
     * Unlike FileModel.setUrl, this always overwrites, including with null. A transaction opened
     * by someone else is joined and left for them to commit.
     */
    public void setUrl(String url) {
        // Lazy creation lets setUrl run on objects built without a controller.
        if (this.realmFileSelectedController == null) this.realmFileSelectedController = new RealmFileSelectedController();

        boolean began = !realmFileSelectedController.getRealm().isInTransaction();
        if (began) {
            realmFileSelectedController.getRealm().beginTransaction();
        }
        this.url = url;
        if (began) realmFileSelectedController.getRealm().commitTransaction();
    }

    public long getId() {
        return id;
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

    public Uri getUriLink() {
        if (uri == null) {
            return null;
        } else if (uri.startsWith("content")) {
            return Uri.parse(uri);
        }
        return Uri.fromFile(new File(uri.replaceAll("file://", "")));
    }

    /**
     * The write order must match the Parcel constructor.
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

    public static final Creator<FileSelectedModel> CREATOR = new Creator<FileSelectedModel>() {
        @Override
        public FileSelectedModel createFromParcel(Parcel in) {
            return new FileSelectedModel(in);
        }

        @Override
        public FileSelectedModel[] newArray(int size) {
            return new FileSelectedModel[size];
        }
    };
}
