/*
 * Stores a named board with a description and its files through Realm, and can be passed between
 * Android components as a Parcelable. The files are kept in two forms: a plain list held only in
 * memory and a RealmList that Realm persists. The file mutators update both forms and wrap the
 * RealmList change in a transaction, which they open only when none is active. getFileModelList
 * prefers the in-memory list, then falls back to a copy of the persisted one.
 */
package com.draverel.savefile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draverel.savefile.realm.RealmBoardController;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class BoardModel extends RealmObject implements Parcelable {
    /**
     * Set from System.nanoTime by the named-argument constructors; as the primary key it must not
     * repeat among stored boards.
     */
    @PrimaryKey
    long id;
    String name, description;
    RealmList<FileModel> fileModelsRealmList;
    @Ignore
    RealmBoardController realmController;
    /**
     * In-memory file list; may be null, and may differ from fileModelsRealmList.
     */
    @Ignore
    List<FileModel> fileModelList;

    /**
     * Realm needs this no-argument form; id stays 0 and both lists stay null.
     */
    public BoardModel() {
        realmController = new RealmBoardController();
    }

    public BoardModel(String name, String description) {
        realmController = new RealmBoardController();
        this.id = System.nanoTime();
        this.name = name;
        this.description = description;

    }

    public BoardModel(String name, String description, List<FileModel> fileModelList) {
        this.id = System.nanoTime();
        realmController = new RealmBoardController();
        this.name = name;
        this.description = description;
        this.fileModelList = fileModelList;
        // Joins an open transaction if present, and leaves committing it to the caller that began
        // it.
        boolean began = !realmController.getRealm().isInTransaction();
        if (began) {
            realmController.getRealm().beginTransaction();
        }
        fileModelsRealmList = new RealmList<>();
        // The caller's list object itself becomes fileModelList, so later addFileModelList calls
        // also append to that caller's list.
        fileModelsRealmList.addAll(fileModelList);
        if (began) realmController.getRealm().commitTransaction();
    }

    /**
     * A fresh RealmList replaces the old one, so earlier persisted entries are dropped from this
     * board rather than merged.
     */
    public void setFileModelList(List<FileModel> fileModelList) {
        this.fileModelList = fileModelList;
        boolean began = !realmController.getRealm().isInTransaction();
        if (began) {
            realmController.getRealm().beginTransaction();
        }
        fileModelsRealmList = new RealmList<>();
        fileModelsRealmList.addAll(fileModelList);
        if (began) realmController.getRealm().commitTransaction();
    }

    public void addFileModelList(List<FileModel> fileModelList) {
        // When fileModelList is null, it is seeded from a copy of the RealmList, so persisted
        // files are kept; e.g. two stored files plus one added gives three. When it is non-null
        // but empty, getFileModelList returns that same empty list, so the copy stays empty.
        if (this.fileModelList == null || this.fileModelList.size() == 0) {
            this.fileModelList = new ArrayList<>(getFileModelList());
        }
        this.fileModelList.addAll(fileModelList);
        boolean began = !realmController.getRealm().isInTransaction();
        if (began) {
            realmController.getRealm().beginTransaction();
        }
        // A board from the two-argument constructor has no RealmList yet, so one is created before
        // appending.
        if (fileModelsRealmList == null) {
            fileModelsRealmList = new RealmList<>();
        }
        fileModelsRealmList.addAll(fileModelList);
        if (began) realmController.getRealm().commitTransaction();
    }

    /**
     * Single-item form of the method above, with the same seeding and transaction steps.
     */
    public void addFileModelList(FileModel fileModel) {
        if (this.fileModelList == null || this.fileModelList.size() == 0) {
            this.fileModelList = new ArrayList<>(getFileModelList());
        }
        this.fileModelList.add(fileModel);
        boolean began = !realmController.getRealm().isInTransaction();
        if (began) {
            realmController.getRealm().beginTransaction();
        }
        if (fileModelsRealmList == null) {
            fileModelsRealmList = new RealmList<>();
        }
        fileModelsRealmList.add(fileModel);
        if (began) realmController.getRealm().commitTransaction();
    }

    public void setFileModelsRealmList(RealmList<FileModel> fileModelsRealmList) {
        this.fileModelsRealmList = fileModelsRealmList;
    }

    /**
     * Never returns null. The first branch returns the live list, so edits to it change this
     * board's in-memory view, while the RealmList branch returns a detached copy.
     */
    public List<FileModel> getFileModelList() {
        if (fileModelList != null) {
            return fileModelList;
        } else if (fileModelsRealmList != null) {
            return new ArrayList<>(fileModelsRealmList);
        }
        return new ArrayList<>();
    }

    public long getId() {
        return id;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, description. The file lists and the
     * controller are not restored.
     */
    protected BoardModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoardModel> CREATOR = new Creator<BoardModel>() {
        @Override
        public BoardModel createFromParcel(Parcel in) {
            return new BoardModel(in);
        }

        @Override
        public BoardModel[] newArray(int size) {
            return new BoardModel[size];
        }
    };
}
