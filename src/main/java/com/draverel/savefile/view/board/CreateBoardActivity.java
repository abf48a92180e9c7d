/*
 * Collects a name and a description, has CreateBoardPresenter store the board, and on its
 * OnCreated callback fills the new board from the starting intent before closing with RESULT_OK.
 * getFilesToAdd picks one source: the saved item whose id is in put_long, else the parcelable
 * item, else the batch of paths; with none of them the board stays empty. Failures from the
 * presenter only show a toast and keep the screen open.
 */
package com.draverel.savefile.view.board;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.draverel.savefile.R;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.presenter.board.CreateBoardPresenter;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a board from a name and a description. Started with a saved item ("put_long"), an item
 * that is not stored ("put_object") or a batch of paths ("put_array_string", "put_boolean" true
 * for images), it puts them in the new board.
 */
public class CreateBoardActivity extends BaseActivity implements CreateBoardPresenter.CreateBoardListener {

    private EditText etName, etDescription;
    private CreateBoardPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_create);
        etName = findViewById(R.id.etBoardName);
        etDescription = findViewById(R.id.etBoardDescription);
        mPresenter = new CreateBoardPresenter(this);
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnCreate).setOnClickListener(v -> {
            // Both fields are trimmed before the presenter sees them; canClick from BaseActivity
            // decides whether a tap goes through.
            if (canClick())
                mPresenter.saveBoard(etName.getText().toString().trim(), etDescription.getText().toString().trim());
        });
    }

    @Override
    public void OnCreated(BoardModel boardModel) {
        List<FileModel> files = getFilesToAdd();
        if (!files.isEmpty()) {
            // The board is saved a second time only when there is something to add.
            boardModel.addFileModelList(files);
            new RealmBoardController().save(boardModel);
        }
        showToast("Created !");
        setResult(RESULT_OK);
        finish();
    }

    private List<FileModel> getFilesToAdd() {
        Intent intent = getIntent();
        List<FileModel> files = new ArrayList<>();
        // 0 stands for no id, since it is the default when the extra is missing.
        long id = intent.getLongExtra("put_long", 0);
        String[] batch = intent.getStringArrayExtra("put_array_string");
        FileSelectedModel item = id != 0 ? new RealmFileSelectedController().getFileSelectedModel(id) : null;
        // An item that is not stored (one from the added dialog) comes whole.
        if (item == null) item = intent.getParcelableExtra("put_object");
        if (item != null) {
            FileModel fileModel = new FileModel(item.getUrl(), item.getUri());
            fileModel.setType(item.getType());
            files.add(fileModel);
        } else if (batch != null) {
            boolean isImages = intent.getBooleanExtra("put_boolean", false);
            for (String uri : batch) {
                FileModel fileModel = new FileModel(uri);
                // Without put_boolean every path is taken as a video.
                fileModel.setType(isImages ? "image" : "video");
                files.add(fileModel);
            }
        }
        return files;
    }

    @Override
    public void OnFailed(String message) {
        showToast(message);
    }
}
