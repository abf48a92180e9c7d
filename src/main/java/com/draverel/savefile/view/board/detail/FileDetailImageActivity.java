package com.draverel.savefile.view.board.detail;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.draverel.savefile.R;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.realm.RealmFileController;
import com.draverel.savefile.view.board.BoardItemAdapter;

/**
 * Full screen view of one board file ("put_string" = its FileModel id): My items' detail screen
 * without "add to board". Share uploads it once and keeps the link; delete takes it out of its
 * board and Realm and ends with RESULT_OK.
 */
public class FileDetailImageActivity extends com.draverel.savefile.view.myitem.detail.FileDetailImageActivity {

    private FileModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A board file cannot be added to another board from this screen.
        findViewById(R.id.btnAddToBoard).setVisibility(View.GONE);
    }

    @Override
    protected boolean load(long id) {
        // A null result makes the base screen show "File not found" and close.
        mModel = new RealmFileController().getFileModel(id);
        return mModel != null;
    }

    @Override
    protected String getName() {
        return mModel.getName();
    }

    @Override
    protected String getType() {
        return mModel.getType();
    }

    @Override
    protected Uri getUriLink() {
        return mModel.getUriLink();
    }

    @Override
    protected String getUrl() {
        return mModel.getUrl();
    }

    @Override
    protected void saveUrl(String url) {
        // Storing the link lets a later share skip the upload.
        mModel.setUrl(url);
        new RealmFileController().save(mModel);
    }

    @Override
    protected void delete() {
        // Takes the file out of every board that holds it, then deletes it from Realm.
        BoardItemAdapter.removeFromBoard(mModel);
    }
}
