/*
 * Realm access for FileSelectedModel rows, used by ScreeShotPresenter to store, update and delete
 * screenshots. Each save commits its own transaction, and listener events are sent only when
 * sendListener is true, except for a missing id on delete.
 */
package com.draverel.savefile.realm;

import android.util.Log;

import com.draverel.savefile.model.FileSelectedModel;

import io.realm.RealmResults;

import java.util.List;

public class RealmFileSelectedController extends RealmController<FileSelectedModel> {

    private static final String TAG = "RealmFileSelected ==>";


    public void save(List<FileSelectedModel> list, boolean sendListener){
        for (FileSelectedModel data : list) {
            this.save(data, sendListener);
        }
    }

    public void save(List<FileSelectedModel> list){
        save(list,false);
    }

    public void save(FileSelectedModel data){
        save(data,false);
    }

    /**
     * Joins any transaction that is already open and commits it. copyToRealmOrUpdate inserts a new
     * row or overwrites the existing one.
     */
    public void save(FileSelectedModel data, boolean sendListener){
        try{
            if (!getRealm().isInTransaction()) {
                getRealm().beginTransaction();
            }
            getRealm().copyToRealmOrUpdate(data);
            getRealm().commitTransaction();
            if (sendListener) {
                saved(data);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Save errors reach the listener and the log only when sendListener is true; otherwise
            // they show up only as the printed stack trace.
            if(sendListener){
                failed(e.toString());
                Log.e(TAG, "save: "+e.toString());
            }
        }
    }

    public FileSelectedModel getFileSelectedModel(long id){
        FileSelectedModel result = getRealm().where(FileSelectedModel.class).equalTo("id", id).findFirst();
        // A row with an empty name is returned as null, so callers cannot tell it apart from a
        // missing id.
        if (result != null && !result.getName().isEmpty()) {
            return result;
        }
        return null;
    }

    public void deleteItem(long id){
        deleteItem(id,false);
    }

    public void deleteItem(long id,boolean sendListener){
        FileSelectedModel result = getRealm().where(FileSelectedModel.class).equalTo("id", id).findFirst();
        if (!getRealm().isInTransaction()) {
            getRealm().beginTransaction();
        }
        if (result != null) {
            if (sendListener) {
                deleted(result);
            }
            result.deleteFromRealm();
        } else {
            // Sent regardless of sendListener. The commit below still closes the transaction
            // opened above.
            failed("File not found");
        }
        getRealm().commitTransaction();
    }

    public List<FileSelectedModel> getFileSelectedModels() {
        RealmResults<FileSelectedModel> real = getRealm().where(FileSelectedModel.class).findAll();
        if (real != null && real.size() > 0) {
            // Gives null rather than an empty list when there are no rows.
            return getRealm().copyFromRealm(real);
        }
        return null;
    }


}
