/*
 * Base adapter for the board list. It holds the board fragment and a presenter that reports back
 * to this adapter, while the list data and row creation come from BoardAdapter. Its ViewHolder
 * wires each row: a tap opens the board screen, add shows a bottom sheet whose results return
 * through OnUploaded or OnTextSelected, the menu button confirms and then asks the presenter to
 * delete, and share opens a share dialog. When new files arrive, the holder saves the board
 * through Realm and redraws its count and its three-column preview grid.
 */
package com.draverel.savefile.view.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyAlertDialog;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.presenter.board.BoardPresenter;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.FileController;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.board.detail.FileDetailImageActivity;
import com.draverel.savefile.view.board.detail.FileDetailVideoActivity;
import com.draverel.savefile.view.bottomsheet.BottomSheetAddNewItemBoard;
import com.draverel.savefile.view.dialog.DialogShareFileBoard;

import java.util.ArrayList;
import java.util.List;

public class BoardAdapterAbstract extends RecyclerView.Adapter<BoardAdapterAbstract.ViewHolder> implements BoardPresenter.BoardListener {

    private BoardFragment boardFragment;
    private BoardPresenter mBoardPresenter;
    /**
     * The sheet most recently shown from any row; it is set on every add tap so outside code can
     * reach the sheet that is open now.
     */
    private BottomSheetAddNewItemBoard bottomSheetAddNewItem;

    BoardAdapterAbstract(BoardFragment boardFragment) {
        this.boardFragment = boardFragment;
        // The presenter reports results through the BoardListener callbacks below, which
        // subclasses override.
        this.mBoardPresenter = new BoardPresenter(this);

    }

    public void setBottomSheetAddNewItem(BottomSheetAddNewItemBoard bottomSheetAddNewItem){
        this.bottomSheetAddNewItem = bottomSheetAddNewItem;
    }

    public BottomSheetAddNewItemBoard getBottomSheetAddNewItem(){
        return bottomSheetAddNewItem;

    }
    /**
     * The listener callbacks do nothing here; BoardAdapter overrides only OnDeleted.
     */
    @Override
    public void OnCreated(BoardModel boardModel) {

    }

    @Override
    public void OnDeleted(BoardModel boardModel) {

    }

    @Override
    public void OnFailed(String msg) {

    }

    class ViewHolder extends RecyclerView.ViewHolder implements BottomSheetAddNewItemBoard.Listener {

        /**
         * The board this row shows; it is set on every bind before any click can use it, and it is
         * replaced when the holder is recycled.
         */
        BoardModel boardModel;
        /**
         * Each row creates its own sheet on the first add tap and reuses it afterwards; this field
         * hides the adapter field of the same name.
         */
        private BottomSheetAddNewItemBoard bottomSheetAddNewItem;
        @BindView(R.id.tvTitle)
        AppCompatTextView tvTitle;
        @BindView(R.id.itemCount)
        AppCompatTextView itemCount;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.btnAdd)
        LinearLayoutCompat btnAdd;
        @BindView(R.id.btnShare)
        AppCompatTextView btnShare;
        @BindView(R.id.btnMenuContext)
        View btnMenuContext;
        /**
         * Created on the first save and kept for later saves from this row.
         */
        private RealmBoardController realmBoardController;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // A tap anywhere on the row opens the board, with the title as the shared element of
            // the transition.
            itemView.setOnClickListener(v -> {
                openMore(tvTitle);
            });

            btnAdd.setOnClickListener(v -> {
                if (bottomSheetAddNewItem == null) {
                    bottomSheetAddNewItem = BottomSheetAddNewItemBoard.newInstance();
                    bottomSheetAddNewItem.setListener(this);
                }
                // The sheet that shows is the one the fragment hands results to.
                setBottomSheetAddNewItem(bottomSheetAddNewItem);
                bottomSheetAddNewItem.show(boardFragment.getChildFragmentManager(), "BottomSheetAddNewItemBoard");
            });

            btnMenuContext.setOnClickListener(v -> {
                // The delete runs only when the dialog is confirmed, and the dialog closes
                // afterwards.
                MyAlertDialog.sShare.dialog(v.getContext(), "Delete", "Are you sure you want to delete this board ?", dialog -> {
                    deleteItem();
                    dialog.cancel();
                }).show();
            });

            btnShare.setOnClickListener(v -> {

                // A null or empty file list skips sharing and shows the "File is empty" notice
                // instead.
                if (boardModel.getFileModelList() != null && boardModel.getFileModelList().size() > 0) {
                    // Offline sharing only works when every file already has a remote URL
                    if (!AppStatus.getInstance(boardFragment.getBaseActivity()).isOnline() && !isAllFileAvailable(boardModel.getFileModelList())) {
                        Toast.makeText(boardFragment.getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    DialogShareFileBoard dialogShareFileBoard = new DialogShareFileBoard(btnShare.getContext());
                    dialogShareFileBoard.setBoardModel(boardModel);
                    dialogShareFileBoard.show();
                } else {
                    MyAlertDialog.sShare.dialogOnlyOk(btnShare.getContext(), "File is empty").show();
                }
            });
        }

        /**
         * Returns true for an empty list; a single file with a null or empty URL makes it false.
         */
        private boolean isAllFileAvailable(List<FileModel> fileModelList) {
            for (int i = 0; i < fileModelList.size(); i++) {
                if (TextUtils.isEmpty(fileModelList.get(i).getUrl())) {
                    return false;
                }
            }
            return true;
        }

        private void deleteItem() {
            // The row is not removed here; that happens when the presenter calls OnDeleted.
            mBoardPresenter.deleteBoard(boardModel);
        }


        /**
         * Sends the board id under "put_long" and starts the board screen for a result with
         * request code 163, animating the given view as the shared element named "title".
         */
        private void openMore(View view) {
            Intent intent = new Intent(view.getContext(), BoardItemActivity.class);
            intent.putExtra("put_long", boardModel.getId());
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(boardFragment.getBaseActivity(), view, "title");

            boardFragment.startActivityForResult(intent, 163, options.toBundle());
        }

        /**
         * Same pattern for an image file: the item id goes under "put_string" and the shared
         * element is named "image".
         */
        private void openImageItem(View view, Long id) {
            Intent intent = new Intent(view.getContext(), FileDetailImageActivity.class);
            intent.putExtra("put_string", id);
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(boardFragment.getBaseActivity(), view, "image");

            boardFragment.startActivityForResult(intent, 163, options.toBundle());
        }

        /**
         * Same as openImageItem, but it opens the video detail screen.
         */
        private void openVideoItem(View view, Long id) {
            Intent intent = new Intent(view.getContext(), FileDetailVideoActivity.class);
            intent.putExtra("put_string", id);
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(boardFragment.getBaseActivity(), view, "image");

            boardFragment.startActivityForResult(intent, 163, options.toBundle());
        }

        final void setRecyclerView(List<FileModel> fileModelList) {
            // With no files, only the add button is shown and the grid drops the adapter a
            // recycled row may still hold from another board.
            if (fileModelList == null || fileModelList.size() == 0) {
                btnAdd.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(null);
                return;
            }
            btnAdd.setVisibility(View.GONE);
            // A new three-column layout manager and a new adapter are built on every call, so each
            // bind replaces the whole previous grid.
            GridLayoutManager layoutManager = new GridLayoutManager(boardFragment.getContext(), 3);
            BoardListItemAdapter detailAdapter = new BoardListItemAdapter(boardFragment.getContext(), getListItem(fileModelList));
            detailAdapter.setItemMoreClick(new BoardItemAdapter.ItemListener() {
                @Override
                public void OnMoreClicked() {
                    openMore(tvTitle);
                }

                @Override
                public void OnItemDeleted(FileModel fileModel) {
                    // Removes the file from this grid's adapter only; the board model and the
                    // count label are left as they are.
                    detailAdapter.removeItem(fileModel);
                }

                @Override
                public void OnItemImageClicked(Long itemId, View view) {
                    openImageItem(view, itemId);
                }

                @Override
                public void OnItemVideoClicked(Long itemId, View view) {
                    openVideoItem(view, itemId);
                }
            });
            // Only the first three items are shown; the rest are counted as "more"
            if (fileModelList.size() > 3)
                detailAdapter.setMoreItem(fileModelList.size() - 3);
            // The layout manager is set before the adapter, so the grid is laid out as three
            // columns from the start.
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(detailAdapter);

        }

        /**
         * With 5 files, the first 3 are returned and setMoreItem receives 2; with 3 files or
         * fewer, the given list itself is returned, not a copy.
         */
        private List<FileModel> getListItem(List<FileModel> fileModelList) {
            List<FileModel> fileModels = new ArrayList<>();
            if (fileModelList.size() <= 3) {
                return fileModelList;
            } else {
                for (int i = 0; i < 3; i++) {
                    fileModels.add(fileModelList.get(i));
                }
            }

            return fileModels;
        }

        @Override
        public void OnUploaded(List<Uri> uriList) {
            // The uploaded URIs become typed file models added to the board, which is then saved
            // and redrawn.
            boardModel.addFileModelList(getFileModel(uriList));
            saveToRealm(boardModel);
        }

        @Override
        public void OnTextSelected(String text) {
            // The picked text is written to a file, and that file's URI becomes a new file model
            // of type "clipboard".
            FileModel fileModel = new FileModel();
            fileModel.setUri(TextFileUtils.createFile(text));
            fileModel.setType("clipboard");
            boardModel.addFileModelList(fileModel);
            saveToRealm(boardModel);
        }

        @SuppressLint("SetTextI18n")
        private void saveToRealm(BoardModel boardModel) {
            if (realmBoardController == null)
                realmBoardController = new RealmBoardController();
            // The board is saved first, then the count label and the grid are rebuilt from the
            // same board, so the row matches what was stored.
            realmBoardController.save(boardModel);
            itemCount.setText(boardModel.getFileModelList().size() + " items");
            setRecyclerView(boardModel.getFileModelList());
        }

        /**
         * The type comes from the first check that matches: "image", then "video", otherwise
         * "file"; each model is built from the URI's string form, one per URI and in order.
         */
        private List<FileModel> getFileModel(List<Uri> uriList) {
            List<FileModel> fileModelList = new ArrayList<>();
            for (int i = 0; i < uriList.size(); i++) {
                FileModel fileModel = new FileModel(uriList.get(i).toString());
                if (FileController.isImageFile(uriList.get(i))) {
                    fileModel.setType("image");
                } else if (FileController.isVideoFile(uriList.get(i))) {
                    fileModel.setType("video");
                } else {
                    fileModel.setType("file");
                }
                fileModelList.add(fileModel);
            }
            return fileModelList;
        }
    }

    /**
     * These three are placeholders; BoardAdapter supplies the real row creation, binding and item
     * count.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
