/*
 * Checks and saves new boards, or saves edits to existing ones, through a RealmBoardController,
 * and reports the saved board or a failure to a CreateBoardListener. The constructor registers
 * this presenter with the controller so that save results return here. Delete callbacks are
 * received but not passed on, since the listener has no delete method.
 */
package com.draverel.savefile.presenter.board;

import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.realm.RealmController;

public class CreateBoardPresenter implements RealmController.RealmListener<BoardModel> {
    private RealmBoardController mRealmBoardController;
    private CreateBoardListener mListener;

    public CreateBoardPresenter(CreateBoardListener mListener) {
        this.mListener = mListener;
        mRealmBoardController = new RealmBoardController();
        mRealmBoardController.setRealmListener(this);
    }

    //CREATE NEW
    public void saveBoard(String boardName, String boardDescription) {
        // Both strings must be non-null. If either is empty, for example a blank description,
        // nothing is saved and the fill-all message goes to OnFailed.
        if (!boardName.isEmpty() && !boardDescription.isEmpty())
            saveBoardToRealm(new BoardModel(boardName, boardDescription));
        else
            mListener.OnFailed("Please fill all information !");
    }

    private void saveBoardToRealm(BoardModel boardModel) {
        mRealmBoardController.save(boardModel, true);
    }

    //UPDATE
    public void saveBoard(BoardModel boardModel) {
        // Edits pass false to save where new boards pass true; both outcomes return through
        // OnRealmSaved or OnFailed.
        mRealmBoardController.save(boardModel, false);
    }

    @Override
    public void OnRealmSaved(BoardModel data) {
        mListener.OnCreated(data);
    }

    @Override
    public void OnRealmDeleted(BoardModel data) {

    }

    @Override
    public void OnFailed(String message) {
        mListener.OnFailed(message);
    }

    public interface CreateBoardListener {
        void OnCreated(BoardModel boardModel);

        void OnFailed(String message);
    }
}
