/*
 * Loads, updates and deletes one board through a RealmBoardController and passes the controller's
 * results on to a BoardDetailListener. The constructor registers this presenter as the
 * controller's listener, so saves and deletes started here come back through OnRealmSaved,
 * OnRealmDeleted and OnFailed.
 */
package com.draverel.savefile.presenter.board;

import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.realm.RealmController;

public class BoardDetailPresenter implements RealmController.RealmListener<BoardModel> {
    private RealmBoardController mRealmBoardController;
    private BoardDetailListener mListener;

    public BoardDetailPresenter(BoardDetailListener mListener) {
        this.mListener = mListener;
        mRealmBoardController = new RealmBoardController();
        mRealmBoardController.setRealmListener(this);
    }

    public BoardModel getBoard(long localId) {
        return mRealmBoardController.getBoardModel(localId);
    }

    public void updateBoard(BoardModel boardModel) {
        // Passes true as the save flag, as CreateBoardPresenter does for new boards.
        mRealmBoardController.save(boardModel, true);
    }

    @Override
    public void OnRealmSaved(BoardModel data) {
        // The saved board is not passed on; the listener only learns that a save finished.
        mListener.OnCreated();
    }

    @Override
    public void OnRealmDeleted(BoardModel data) {
        mListener.OnDeleted(data);
    }

    public void deleteBoard(BoardModel boardModel) {
        // Deletion goes by id, so only the model's id is used.
        mRealmBoardController.deleteItem(boardModel.getId());
    }

    @Override
    public void OnFailed(String message) {
        mListener.OnFailed(message);
    }

    public interface BoardDetailListener {
        void OnCreated();

        void OnDeleted(BoardModel boardModel);

        void OnFailed(String message);
    }
}
