/*
 * Realm access for BoardModel rows: each save commits its own write, lookups return a live object
 * or detached copies, and deletions run inside a transaction. Saves and deletes report through the
 * RealmListener inherited from RealmController.
 */
package com.draverel.savefile.realm;

import com.draverel.savefile.model.BoardModel;

import io.realm.RealmResults;

import java.util.List;

public class RealmBoardController extends RealmController<BoardModel> {
    public void save(BoardModel model) {
        save(model, false);
    }

    /**
     * If a transaction is already open, this joins it and then commits it, which also commits the
     * caller's pending writes. A failure is always passed to failed, whatever sendListener is.
     */
    public void save(BoardModel model, boolean sendListener) {
        try {
            if (!getRealm().isInTransaction()) {
                getRealm().beginTransaction();
            }
            getRealm().copyToRealmOrUpdate(model);
            getRealm().commitTransaction();
            if (sendListener) {
                saved(model);
            }
        } catch (Exception ex) {
            failed(ex.toString());
            ex.printStackTrace();
        }
    }

    public BoardModel getBoardModel(long id) {
        BoardModel result = getRealm().where(BoardModel.class).equalTo("id", id).findFirst();
        // A row whose name is empty counts as missing and gives null, the same result as when no
        // row has that id.
        if (result != null && !result.getName().isEmpty()) {
            return result;
        }
        return null;
    }

    public List<BoardModel> getBoardList() {
        RealmResults<BoardModel> real = getRealm().where(BoardModel.class).findAll();
        // Returns null, not an empty list, when there are no rows. copyFromRealm returns unmanaged
        // copies that are detached from this Realm.
        if (real != null && real.size() > 0) {
            return getRealm().copyFromRealm(real);
        }
        return null;
    }

    public void deleteItem(long id) {
        BoardModel result = getRealm().where(BoardModel.class).equalTo("id", id).findFirst();
        if (!getRealm().isInTransaction()) {
            getRealm().beginTransaction();
        }
        if (result != null) {
            // The listener is called before deleteFromRealm, because a Realm object cannot be read
            // once it has been deleted.
            deleted(result);
            result.deleteFromRealm();
        } else {
            failed("File not found");
        }
        getRealm().commitTransaction();
    }
}
