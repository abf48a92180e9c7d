/*
 * Backs a board list: it adds, looks up, lists and deletes boards through a RealmBoardController
 * and forwards each controller callback to a BoardListener, along with the board it concerns. The
 * constructor registers this presenter with the controller, so the results of addNewBoard and
 * deleteBoard arrive through OnRealmSaved, OnRealmDeleted and OnFailed.
 */
package com.draverel.savefile.presenter.board;

import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.realm.RealmController;

import java.util.ArrayList;
import java.util.List;

public class BoardPresenter implements RealmController.RealmListener<BoardModel> {
    private RealmBoardController mRealmBoardController;
    private BoardListener mListener;

    public BoardPresenter(BoardListener mListener) {
        this.mListener = mListener;
        mRealmBoardController = new RealmBoardController();
        mRealmBoardController.setRealmListener(this);
    }

    //REALM
    public void addNewBoard(BoardModel boardModel) {
        // Uses the save call without a flag, unlike the detail and create presenters, which pass
        // one.
        mRealmBoardController.save(boardModel);
    }

    public void deleteBoard(BoardModel boardModel) {
        mRealmBoardController.deleteItem(boardModel.getId());
    }

    public BoardModel getBoard(long localId) {
        return mRealmBoardController.getBoardModel(localId);
    }

    /**
     * A null list from the controller becomes a new empty ArrayList. The controller is asked
     * twice, once for the check and once for the result.
     */
    public List<BoardModel> getBoard() {
        if (mRealmBoardController.getBoardList() == null) {
            return new ArrayList<>();
        }
        return mRealmBoardController.getBoardList();
    }

    @Override
    public void OnRealmSaved(BoardModel data) {
        mListener.OnCreated(data);
    }

    @Override
    public void OnRealmDeleted(BoardModel data) {
        mListener.OnDeleted(data);
    }

    @Override
    public void OnFailed(String message) {
        mListener.OnFailed(message);
    }

    public interface BoardListener {
        void OnCreated(BoardModel boardModel);

        void OnDeleted(BoardModel boardModel);

        void OnFailed(String message);
    }
}
