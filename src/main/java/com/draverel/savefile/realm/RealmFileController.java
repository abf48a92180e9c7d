/*
 * Realm access for FileModel rows. Single or list saves commit each item in its own transaction,
 * lookups treat rows with an empty name as missing, and deletes notify the RealmListener only when
 * asked.
 */
package com.draverel.savefile.realm;

import android.util.Log;

import com.draverel.savefile.model.FileModel;

import io.realm.RealmResults;

import java.util.List;

public class RealmFileController extends RealmController<FileModel> {
    private static final String TAG = "RealmFileSelected ==>";

    /**
     * Each item commits separately, so a failure part way through leaves the earlier items saved.
     */
    public void save(List<FileModel> list, boolean sendListener) {
        for (FileModel data : list) {
            this.save(data, sendListener);
        }
    }

    public void save(List<FileModel> list) {
        save(list, false);
    }

    public void save(FileModel data) {
        save(data, false);
    }

    public void save(FileModel data, boolean sendListener) {
        try {
            if (!getRealm().isInTransaction()) {
                getRealm().beginTransaction();
            }
            getRealm().copyToRealmOrUpdate(data);
            getRealm().commitTransaction();
            if (sendListener) {
                saved(data);
            }
        } catch (Exception ex) {
            // The stack trace is always printed, but the listener and the log entry are used only
            // when sendListener is true.
            ex.printStackTrace();
            if (sendListener) {
                failed(ex.toString());
                Log.e(TAG, "save: " + ex.toString());
            }
        }
    }

    public FileModel getFileModel(long id) {
        FileModel result = getRealm().where(FileModel.class).equalTo("id", id).findFirst();
        // If no row has this id, or the row's name is empty, this returns null.
        if (result != null && !result.getName().isEmpty()) {
            return result;
        }
        return null;
    }

    public void deleteItem(long id) {
        deleteItem(id, false);
    }

    public void deleteItem(long id, boolean sendListener) {
        FileModel result = getRealm().where(FileModel.class).equalTo("id", id).findFirst();
        if (!getRealm().isInTransaction()) {
            getRealm().beginTransaction();
        }
        if (result != null) {
            if (sendListener) {
                // Called before deleteFromRealm, because the object can no longer be read once it
                // has been deleted.
                deleted(result);
            }
            result.deleteFromRealm();
        } else {
            // A missing id is reported to the listener even when sendListener is false. The commit
            // still runs, closing the transaction that was opened above.
            failed("File not found");
        }
        getRealm().commitTransaction();
    }

    public List<FileModel> getFileModels() {
        RealmResults<FileModel> real = getRealm().where(FileModel.class).findAll();
        // Returns null for an empty table. Otherwise it returns detached copies that can be used
        // after this Realm changes.
        if (real != null && real.size() > 0) {
            return getRealm().copyFromRealm(real);
        }
        return null;
    }
}
