/*
 * Shows the stored boards in a list and adds the incoming content to the one the user checks. That
 * content is either a single FileSelectedModel or an array of strings. onCreate reads the extras
 * and fills the list from RealmBoardController. AddToBoardAdapter reports checks and unchecks
 * through OnSelected and OnUncheck into boardModelSelected. Done saves the content into that board
 * and opens BoardItemActivity for it. "Create new board" hands the same content to
 * CreateBoardActivity and closes this screen when that one returns RESULT_OK.
 */
package com.draverel.savefile.view.myitem;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyAlertDialog;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.view.base.BaseActivity;
import com.draverel.savefile.view.board.BoardItemActivity;
import com.draverel.savefile.view.board.CreateBoardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's ItemListener so the list's selection callbacks land in
 * boardModelSelected.
 */
public class AddToBoardActivity extends BaseActivity implements AddToBoardAdapter.ItemListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Single item from the "put_object" extra; when present it takes priority over stringsSelected
     * in actionDone.
     */
    private FileSelectedModel fileSelectedModel;
    /**
     * Sets the type of every string in stringsSelected: true makes each one "image", false makes
     * each one "video".
     */
    private boolean mIsPutImages;

    private String[] stringsSelected;
    private RealmBoardController realmBoardController;
    /**
     * The board currently checked in the list, or null when none is; only OnSelected and OnUncheck
     * change it.
     */
    private BoardModel boardModelSelected;
    /**
     * Request code for CreateBoardActivity, matched in onActivityResult.
     */
    private static final int REQUEST_FILE_CREATE = 221;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_board);
        // Binding must come before setRecyclerView, which uses the recyclerView field.
        ButterKnife.bind(this);
        getIntentData();
        setRecyclerView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        fileSelectedModel = intent.getParcelableExtra("put_object");
        stringsSelected = intent.getStringArrayExtra("put_array_string");
        mIsPutImages = intent.getBooleanExtra("put_boolean", false);
        // With neither payload there is nothing to add, so the screen closes.
        if (fileSelectedModel == null && stringsSelected == null) {
            finish();
        }
    }

    private void setRecyclerView() {
        // Kept in a field because actionDone saves the chosen board through the same controller.
        realmBoardController = new RealmBoardController();
        List<BoardModel> boardList = realmBoardController.getBoardList();
        // With no boards no adapter is attached, so the list stays blank and boardModelSelected
        // can only stay null.
        if ((boardList == null || boardList.size() == 0)) {
            Log.d("TAG =>>","setRecyclerView: empty ");
            return;
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        AddToBoardAdapter adapter = new AddToBoardAdapter(this, boardList, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.btnBack, R.id.btnDone, R.id.btnCreateNewBoard})
    public void onViewClicked(View view) {
        if (!canClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnCreateNewBoard:
                openCreateNewBoard();
                break;
            case R.id.btnDone:
                actionDone();
                break;
        }
    }

    private void actionDone() {
        // A board is checked; if both payloads are present, only fileSelectedModel is added.
        if (boardModelSelected != null) {
            if (fileSelectedModel != null) {
                // The new FileModel takes the item's uri and copies its type.
                FileModel fileModel = new FileModel(fileSelectedModel.getUri());
                fileModel.setType(fileSelectedModel.getType());
                boardModelSelected.addFileModelList(fileModel);
                realmBoardController.save(boardModelSelected);
            } else if (stringsSelected != null) {
                List<FileModel> fileModels = new ArrayList<>();
                // Each string becomes one FileModel with the same type, e.g. three strings with
                // "put_boolean" true give three "image" models.
                for (int i = 0; i < stringsSelected.length; i++) {
                    FileModel fileModel = new FileModel(stringsSelected[i]);
                    if (mIsPutImages) {
                        fileModel.setType("image");
                    } else {
                        fileModel.setType("video");
                    }
                    fileModels.add(fileModel);
                }
                // All models are added in one call and saved once.
                boardModelSelected.addFileModelList(fileModels);
                realmBoardController.save(boardModelSelected);
            }
            // Opens the chosen board by its id under "put_long". RESULT_OK tells the caller that
            // content was added, and finish removes this screen from the back stack.
            Intent intent = new Intent(this, BoardItemActivity.class);
            intent.putExtra("put_long", boardModelSelected.getId());
            setResult(RESULT_OK);
            startActivity(intent);
            finish();
        } else {
            // No board checked: confirming the dialog closes without calling setResult, so the
            // caller gets the default canceled result.
            MyAlertDialog.sShare.dialog(this, "You are not select yet, close ?", dialog -> {
                dialog.dismiss();
                finish();
            }).show();
        }
    }

    private void openCreateNewBoard() {
        Intent intent = new Intent(this, CreateBoardActivity.class);
        // The item goes too: one from the added dialog is not stored, so its id finds nothing.
        if (fileSelectedModel != null) intent.putExtra("put_long", fileSelectedModel.getId()).putExtra("put_object", fileSelectedModel);
        else intent.putExtra("put_array_string", stringsSelected).putExtra("put_boolean", mIsPutImages);
        // The request code lets onActivityResult recognise the reply from CreateBoardActivity.
        startActivityForResult(intent, REQUEST_FILE_CREATE);
    }

    @Override
    public void OnSelected(BoardModel boardModelSelected) {
        this.boardModelSelected = boardModelSelected;
    }

    @Override
    public void OnUncheck() {
        this.boardModelSelected = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When CreateBoardActivity succeeds, the content already went to the new board, so this
        // screen passes RESULT_OK on and closes. Any other result keeps it open.
        if (requestCode == REQUEST_FILE_CREATE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
