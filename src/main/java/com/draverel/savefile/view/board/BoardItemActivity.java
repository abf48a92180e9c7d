/*
 * Shows one stored board: its name, description and a two-column staggered grid of its files, or
 * an empty panel when it has none. The board id comes from the launching intent and is loaded
 * through the board presenter, whose callbacks report additions, failures and deletion. Adding
 * items first asks for storage permission and then opens a bottom sheet. Picked URIs or pasted
 * text become FileModels that are appended to the board and saved back. Sharing uploads each file
 * that has no URL yet, one at a time, shares the collected links and saves the board with its new
 * URLs. A native ad is requested on create, and its card is hidden if loading fails.
 */
package com.draverel.savefile.view.board;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.custom.MyAlertDialog;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.presenter.board.BoardDetailPresenter;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.FileController;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.base.BaseActivity;
import com.draverel.savefile.view.board.detail.FileDetailImageActivity;
import com.draverel.savefile.view.board.detail.FileDetailVideoActivity;
import com.draverel.savefile.view.bottomsheet.BottomSheetAddNewItemBoard;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens in four roles: presenter results, permission outcomes, grid item clicks and bottom-sheet
 * picks. Each callback near the end of the class belongs to one of these interfaces.
 */
public class BoardItemActivity extends BaseActivity implements BoardDetailPresenter.BoardDetailListener, BaseActivity.PermissionListener, BoardItemAdapter.ItemListener, BottomSheetAddNewItemBoard.Listener {


    /**
     * Created on first open and reused afterwards, so its listener is set only once.
     * onActivityResult forwards picker results to it only after it exists.
     */
    private BottomSheetAddNewItemBoard bottomSheetAddNewItem;
    /**
     * Board shown on this screen, or null when the intent carried no id. The add, share and delete
     * paths read or change this instance and pass it to mPresenter.
     */
    private BoardModel mBoardModel;
    private BoardDetailPresenter mPresenter;
    private BoardItemAdapter mAdapter;
    private UploadFileToFireBasePresenter mUploadFileToFireBasePresenter;
    /**
     * Links gathered during a share, in the same order as the board's files. It is cleared before
     * each share so links from an earlier share are not sent again.
     */
    private List<String> mLinkList;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tvDes)
    AppCompatTextView tvDes;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lnEmpty)
    LinearLayout lnEmpty;


    @BindView(R.id.tvStatus)
    AppCompatTextView tvStatus;
    @BindView(R.id.lnLoading)
    ConstraintLayout lnLoading;
    @BindView(R.id.imgLoading)
    AppCompatImageView imgLoading;




    @BindView(R.id.btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.btnShare)
    AppCompatTextView btnShare;

    @BindView(R.id.view)
    View view;
    @BindView(R.id.container)
    NestedScrollView container;


    //ads
    TemplateView template;
    /**
     * Holds the ad template, and is hidden when no ad can be loaded.
     */
    CardView cardView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById or ButterKnife lookup below.
        setContentView(R.layout.activity_board_detail);

        // These two ad views carry no @BindView, so they are looked up directly once the layout
        // exists.
        template = findViewById(R.id.my_template);
        cardView = findViewById(R.id.rl);

        // The ads SDK is initialised with the app id before the native ad request is built.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The loader styles the template with a white main background when a native ad arrives.
        // The request at the end of this chain starts loading asynchronously.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        ColorDrawable colorDrawable
                                = new ColorDrawable(Color.WHITE);
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Hide the ad container when no ad could be loaded.

                        cardView.setVisibility(View.GONE);

                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());










        // Binding must come before animationAtFirst, which needs the bound btnBack, btnShare and
        // view to exclude them from the fade.
        ButterKnife.bind(this);
        animationAtFirst();
        // The activity is the presenter's listener, so board changes are reported back through
        // OnCreated, OnFailed and OnDeleted.
        mPresenter = new BoardDetailPresenter(this);
        mUploadFileToFireBasePresenter = new UploadFileToFireBasePresenter();
        mLinkList = new ArrayList<>();
        // Runs last because it needs the presenter and the bound views.
        getData();

    }

    /**
     * On API 21 and above, sets one fade for both entering and leaving this window. The action bar
     * container, back button, share button and the bound view are excluded, so only the rest of
     * the content fades.
     */
    private void animationAtFirst() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Fade fade = new Fade();
            fade.excludeTarget(getWindow().getDecorView().findViewById(R.id.action_bar_container),true);
            fade.excludeTarget(btnBack,true);
            fade.excludeTarget(btnShare,true);
            fade.excludeTarget(view,true);

            getWindow().setEnterTransition(fade);
            getWindow().setExitTransition(fade);
        }
    }

    /**
     * Reads the board id and empty flag from the launching intent. Missing extras default to 0 and
     * false, and then nothing is shown. It runs again when a detail screen returns RESULT_OK,
     * which reloads the board.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent == null) return;

        long boardId = intent.getLongExtra("put_long", 0);
        boolean isEmpty = intent.getBooleanExtra("put_boolean", false);
        showBoard(boardId, isEmpty);
    }


    /**
     * An id of 0 means no board was passed, and mBoardModel then stays null. The empty flag only
     * counts then; a stored board shows its own files, which may have been added since it opened.
     */
    private void showBoard(long boardId, boolean isEmpty) {
        if (boardId != 0) {
            mBoardModel = mPresenter.getBoard(boardId);
            setViewData(mBoardModel);
        } else if (isEmpty) setEmptyList();
    }


    /**
     * A name or description is written only when it is non-empty, so a blank field keeps the
     * view's current text. A null or empty file list shows the empty panel instead of the grid.
     */
    private void setViewData(BoardModel boardModel) {
        if (!TextUtils.isEmpty(boardModel.getName())) tvTitle.setText(boardModel.getName());
        if (!TextUtils.isEmpty(boardModel.getDescription()))
            tvDes.setText(boardModel.getDescription());


        if (boardModel.getFileModelList() != null && boardModel.getFileModelList().size() > 0) {
            setRecyclerView();
        } else {
            setEmptyList();
        }
    }

    /**
     * Builds a new adapter over the board's file list on each call and lays it out as a vertical
     * two-column staggered grid. Nested scrolling is turned off so the grid scrolls together with
     * the outer NestedScrollView.
     */
    private void setRecyclerView() {
        showList();
        mAdapter = new BoardItemAdapter(this, mBoardModel.getFileModelList());
        mAdapter.setItemMoreClick(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

    }


    /**
     * setEmptyList and showList are mirror toggles, so exactly one of the grid and the empty panel
     * is visible after either call.
     */
    private void setEmptyList() {
        recyclerView.setVisibility(View.GONE);
        lnEmpty.setVisibility(View.VISIBLE);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        lnEmpty.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnAdd, R.id.btnBack, R.id.btnMenuContext,R.id.btnShare})
    public void onViewClicked(View view) {
        // When canClick() returns false the tap is dropped before any action runs.
        if (!canClick()) return;

        switch (view.getId()) {

            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnAdd:
                preOpenAddNewItemBottomSheet();
                break;
            case R.id.btnMenuContext:
                // The context-menu button deletes the whole board, but only after confirmation.
                askDeleteBoardItem();
                break;
            case R.id.btnShare:
                shareFile();
                break;

        }
    }

    /**
     * Deletion runs only from the dialog's confirm action. The presenter then reports completion
     * through OnDeleted.
     */
    private void askDeleteBoardItem() {
        MyAlertDialog.sShare.dialog(this, "Delete", "Are you sure you want to delete this board ?", dialog -> {
            deleteBoardItem();
            dialog.dismiss();
        }).show();
    }

    private void deleteBoardItem() {
        mPresenter.deleteBoard(mBoardModel);
    }

    /**
     * An empty board is refused with a dialog and an offline device with a toast, both before the
     * loading overlay appears. Otherwise the overlay shows a loading GIF and the upload chain
     * starts at index 0.
     */
    private void shareFile() {
        if (mBoardModel.getFileModelList() == null || mBoardModel.getFileModelList().size() == 0) {
            MyAlertDialog.sShare.dialogOnlyOk(this, "File is empty, please upload some files before sharing").show();
            return;
        }

        if (!AppStatus.getInstance(this).isOnline()) {
            showToast("Please check your internet connection");
            return;
        }

        lnLoading.setVisibility(View.VISIBLE);

        new Glide4Engine().loadGifImage(this, imgLoading, R.drawable.loading);


        List<FileModel> fileSelected = mBoardModel.getFileModelList();
        // The null guard runs before clear() so that clearing cannot fail on a missing list.
        createList();
        mLinkList.clear();
        startUpload(fileSelected, 0);
    }

    // Uploads the files one after another, collecting their links, then shares the board with them.
    private void startUpload(List<FileModel> fileSelected, int position) {
        // Recursion moves one index forward only after the current file finishes, so uploads run
        // one at a time and mLinkList keeps the list order. Files that already have a URL are
        // reused without uploading. Status shows 1-based progress, for example "2/5" while the
        // second of five files is handled. A failed upload hides the overlay and ends the share.
        if (position < fileSelected.size()) {
            tvStatus.setText((position + 1) + "/" + fileSelected.size());
            FileModel fileModel = fileSelected.get(position);
            if (!TextUtils.isEmpty(fileModel.getUrl())) {
                createList();
                mLinkList.add(fileModel.getUrl());
                startUpload(fileSelected, position + 1);
            } else {
                // The file type picks the upload call: "video" and "image" have their own calls,
                // and any other type, including "clipboard", goes through the generic file upload.
                if (fileModel.getType().equals("video")) {
                    mUploadFileToFireBasePresenter.uploadVideoToFirebase(fileModel.getUriLink(), new UploadFileToFireBasePresenter.SingleListener() {
                        @Override
                        public void OnUploadSuccess(Uri uri, Uri treeUri) {
                            createList();
                            // Storing the URL on the model lets a later share reuse it instead of
                            // uploading the file again.
                            fileModel.setUrl(uri.toString());
                            mLinkList.add(uri.toString());
                            startUpload(fileSelected, position + 1);
                        }

                        @Override
                        public void OnUploadProgress(double percentage) {

                        }

                        @Override
                        public void OnUploadFailed(String message) {
                            lnLoading.setVisibility(View.GONE);
                            showToast(message);
                        }
                    });
                } else if (fileModel.getType().equals("image")) {
                    mUploadFileToFireBasePresenter.uploadImageToFirebase(fileModel.getUriLink(), new UploadFileToFireBasePresenter.SingleListener() {
                        @Override
                        public void OnUploadSuccess(Uri uri, Uri treeUri) {
                            createList();
                            fileModel.setUrl(uri.toString());
                            mLinkList.add(uri.toString());
                            startUpload(fileSelected, position + 1);
                        }

                        @Override
                        public void OnUploadProgress(double percentage) {

                        }

                        @Override
                        public void OnUploadFailed(String message) {
                            lnLoading.setVisibility(View.GONE);
                            showToast(message);
                        }
                    });
                } else {
                    mUploadFileToFireBasePresenter.uploadFilesToFirebase(fileModel.getUriLink(), new UploadFileToFireBasePresenter.SingleListener() {
                        @Override
                        public void OnUploadSuccess(Uri uri, Uri treeUri) {
                            createList();
                            fileModel.setUrl(uri.toString());
                            mLinkList.add(uri.toString());
                            startUpload(fileSelected, position + 1);
                        }

                        @Override
                        public void OnUploadProgress(double percentage) {

                        }

                        @Override
                        public void OnUploadFailed(String message) {
                            lnLoading.setVisibility(View.GONE);
                            showToast(message);
                        }
                    });
                }
            }
        } else {
            // Past the last index the share text is built. A board named "Trip" with description
            // "June" and two links gives "Trip : June \n[url1, url2]". The board and its new URLs
            // are then saved.
            tvStatus.setText("DONE !");
            Function.shareIntent(this, mBoardModel.getName()+" : "+mBoardModel.getDescription()+" \n" + mLinkList.toString());
            updateBoardLink(fileSelected);
            lnLoading.setVisibility(View.GONE);
        }
    }


    /**
     * Puts the list back on the board and saves the board through the presenter.
     */
    private void updateBoardLink(List<FileModel> fileSelected) {
        mBoardModel.setFileModelList(fileSelected);
        mPresenter.updateBoard(mBoardModel);
    }

    /**
     * Recreates the link list only if it is null; an existing list keeps its contents.
     */
    private void createList() {
        if (mLinkList == null) mLinkList = new ArrayList<>();
    }


    /**
     * The add flow starts with a write-storage permission check. The result returns through
     * OnAcceptedAllPermission, OnCancelPermission or OnNeverRequestPermission.
     */
    private void preOpenAddNewItemBottomSheet() {
        checkUserPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void openAddNewItemBottomSheet() {
        if (bottomSheetAddNewItem == null) {
            bottomSheetAddNewItem = BottomSheetAddNewItemBoard.newInstance();
            bottomSheetAddNewItem.setListener(this);
        }
        // The sheet's class name is used as its fragment tag.
        bottomSheetAddNewItem.show(getSupportFragmentManager(), BottomSheetAddNewItemBoard.class.getSimpleName());
    }


    @Override
    public void OnCreated() {
        // Scrolls to the bottom of the page so the newest items are in view, and sets RESULT_OK as
        // this screen's result.
        container.fullScroll(View.FOCUS_DOWN);
        showToast("Added !");
        setResult(RESULT_OK);
    }

    @Override
    public void OnFailed(String msg) {
        showToast(msg);
    }

    /**
     * After the presenter deletes the board, the screen closes with RESULT_OK.
     */
    @Override
    public void OnDeleted(BoardModel boardModel) {
        showToast("Completed !");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * When the board was empty the adapter does not exist yet, so the grid is built after the
     * models are added. Otherwise only the new items go to the existing adapter. The models are
     * built once, so the adapter and the board hold the same FileModel instances.
     */
    @Override
    public void OnUploaded(List<Uri> uriList) {
        List<FileModel> fileModels = getFileModel(uriList);
        if (mBoardModel.getFileModelList() == null || mBoardModel.getFileModelList().size() == 0){
            mBoardModel.addFileModelList(fileModels);
            setRecyclerView();
        }
        else {
            mBoardModel.addFileModelList(fileModels);
            mAdapter.addData(fileModels);

        }
        // The board is saved after every addition, whichever branch ran.
        mPresenter.updateBoard(mBoardModel);
    }

    /**
     * The pasted text is written to a file by TextFileUtils and kept as a "clipboard" item. It
     * uses the same split as OnUploaded: the first item builds the grid, and later items are
     * appended to the adapter.
     */
    @Override
    public void OnTextSelected(String text) {
        FileModel fileModel = new FileModel();
        fileModel.setType("clipboard");
        fileModel.setUri(TextFileUtils.createFile(text));

        if (mBoardModel.getFileModelList() == null || mBoardModel.getFileModelList().size() == 0){
            mBoardModel.addFileModelList(fileModel);

            setRecyclerView();
        }
        else {
            mBoardModel.addFileModelList(fileModel);
            mAdapter.addData(fileModel);

        }
        mPresenter.updateBoard(mBoardModel);
    }

    /**
     * Builds one FileModel per URI, in input order. Checks run in this order: image first, then
     * video, and anything else becomes "file". An empty list gives an empty result.
     */
    private List<FileModel> getFileModel(List<Uri> uriList) {
        List<FileModel> list = new ArrayList<>();
        for (int index = 0; index < uriList.size(); index++) {
            FileModel fileModel = new FileModel(uriList.get(index).toString());
            if (FileController.isImageFile(uriList.get(index))) {
                fileModel.setType("image");
            } else {
                if (FileController.isVideoFile(uriList.get(index))) {
                    fileModel.setType("video");
                } else {
                    fileModel.setType("file");
                }
            }
            list.add(fileModel);
        }
        return list;
    }

    @Override
    public void OnAcceptedAllPermission() {
        openAddNewItemBottomSheet();
    }

    @Override
    public void OnCancelPermission() {
        // Confirming the dialog starts the permission request again.
        MyAlertDialog.sShare.dialog(this, "We need to access gallery to use this feature, please turn it on and try again !", dialog -> {
            preOpenAddNewItemBottomSheet();
            dialog.dismiss();
        }).show();
    }

    @Override
    public void OnNeverRequestPermission() {
        MyAlertDialog.sShare.dialog(this, "We need to access gallery to use this feature, please open setting's device to turn it on", dialog -> {
            // When the system will no longer ask, the dialog opens the device settings instead.
            Function.openDeviceSetting(dialog.getContext());
            dialog.dismiss();
        }).show();
    }

    /**
     * The first three request codes are passed to the bottom sheet only if it has been created.
     * Code 163 is the one the detail screens are started with, and a RESULT_OK from them reloads
     * the board.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 109 || requestCode == 182 || requestCode == 152) {
            if (bottomSheetAddNewItem != null) bottomSheetAddNewItem.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 163){
            if (resultCode == RESULT_OK){
                getData();
            }
        }
    }

    @Override
    public void OnMoreClicked() {

    }

    /**
     * Sends the item id as a Long under the key "put_string" and starts the image detail screen
     * with code 163. The tapped view is used as the shared element named "image".
     */
    @Override
    public void OnItemImageClicked(Long itemId, View view) {
        Intent intent = new Intent(this, FileDetailImageActivity.class);
        intent.putExtra("put_string",itemId);
        startActivityForResult(intent,163, ActivityOptionsCompat.makeSceneTransitionAnimation(this,view,"image").toBundle());
    }
    /**
     * Works like the image case, and the video screen also uses the "image" transition name.
     */
    @Override
    public void OnItemVideoClicked(Long itemId, View view) {
        Intent intent = new Intent(this, FileDetailVideoActivity.class);
        intent.putExtra("put_string",itemId);
        startActivityForResult(intent,163, ActivityOptionsCompat.makeSceneTransitionAnimation(this,view,"image").toBundle());
    }

    /**
     * Removes the item from the adapter only and sets RESULT_OK; this method does not save the
     * board.
     */
    @Override
    public void OnItemDeleted(FileModel fileModel) {
        mAdapter.removeItem(fileModel);
        setResult(RESULT_OK);
    }
}
