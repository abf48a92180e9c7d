/*
 * Shows one file full size, or plays it when the layout holds a VideoView, and offers share, add
 * to board and delete. The record is reached only through load, the small getters, saveUrl and
 * delete, so a subclass can swap the backing record without touching the screen logic. share
 * reuses a stored link or uploads the file once, saves the new link through saveUrl and opens a
 * share intent; mIsUpdating blocks the other actions while that upload runs.
 */
package com.draverel.savefile.view.myitem.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.custom.MyAlertDialog;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.notification.StatusNotification;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.view.base.BaseActivity;
import com.draverel.savefile.view.myitem.AddToBoardActivity;

/**
 * Full screen view of one saved image ("put_string" = its id). Share, add to board and delete
 * follow DialogItemFileSelectedOption; a delete ends with RESULT_OK so the list reloads.
 * FileDetailVideoActivity reuses all of it with a VideoView, and the board's detail screens with
 * a board file through the load, getters, saveUrl and delete below.
 */
public class FileDetailImageActivity extends BaseActivity implements UploadFileToFireBasePresenter.SingleListener {

    private FileSelectedModel mModel;
    private RealmFileSelectedController mRealmController;
    private NumberProgressBar mProgressBar;
    private boolean mIsUpdating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId decides which views exist, and showFile later tests for a VideoView to
        // choose between image and video.
        setContentView(getLayoutId());
        // When load returns false the screen closes before any view is bound, so the getters never
        // run without a record.
        if (!load(getIntent().getLongExtra("put_string", 0))) {
            showToast("File not found");
            finish();
            return;
        }
        mProgressBar = findViewById(R.id.numberProgressBar);
        ((TextView) findViewById(R.id.tvTitle)).setText(getName());
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
        findViewById(R.id.btnAddToBoard).setOnClickListener(v -> addToBoard());
        findViewById(R.id.btnDelete).setOnClickListener(v -> askDelete());
        showFile();
    }

    protected int getLayoutId() {
        return R.layout.activity_file_detail_image;
    }

    protected boolean load(long id) {
        // The controller is kept for saveUrl and delete, which rely on load having run first.
        mRealmController = new RealmFileSelectedController();
        mModel = mRealmController.getFileSelectedModel(id);
        return mModel != null;
    }

    protected String getName() {
        return mModel.getName();
    }

    protected String getType() {
        return mModel.getType();
    }

    protected Uri getUriLink() {
        return mModel.getUriLink();
    }

    protected String getUrl() {
        return mModel.getUrl();
    }

    protected void saveUrl(String url) {
        mModel.setUrl(url);
        mRealmController.save(mModel);
    }

    protected void delete() {
        mRealmController.deleteItem(mModel.getId());
    }

    /**
     * The video layout holds a VideoView that plays the file; the image layout shows it full size.
     */
    private void showFile() {
        VideoView videoView = findViewById(R.id.videoView);
        if (videoView == null) {
            // Both the local uri and the stored url are handed to the loader.
            new Glide4Engine().loadImageOriginal(this, findViewById(R.id.image), getUriLink(), getUrl(), null);
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(getUriLink());
        videoView.start();
    }

    private void share() {
        if (mIsUpdating) return;
        // A stored link is shared as it is; only a file never uploaded goes up.
        if (!TextUtils.isEmpty(getUrl())) {
            Function.shareIntent(this, getUrl());
            return;
        }
        // The network is checked only when an upload is needed.
        if (!AppStatus.getInstance(this).isOnline()) {
            showToast("Please check your internet connection");
            return;
        }
        // Set before the upload starts and cleared by either the success or the failure callback.
        mIsUpdating = true;
        UploadFileToFireBasePresenter presenter = new UploadFileToFireBasePresenter();
        if ("image".equals(getType()))
            presenter.uploadImageToFirebase(getUriLink(), this);
        else if ("video".equals(getType()))
            presenter.uploadVideoToFirebase(getUriLink(), this);
        else
            presenter.uploadFilesToFirebase(getUriLink(), this);
    }

    private void addToBoard() {
        if (mIsUpdating || !canClick()) return;
        Intent intent = new Intent(this, AddToBoardActivity.class);
        // The record travels whole in put_object, and the result comes back under request code
        // 163.
        intent.putExtra("put_object", mModel);
        startActivityForResult(intent, 163);
    }

    private void askDelete() {
        if (mIsUpdating) return;
        MyAlertDialog.sShare.dialog(this, "Delete", "Are you sure you want to delete this file ?", dialog -> {
            dialog.dismiss();
            // delete runs before the result is set, so the caller reloads a list that no longer
            // holds the file.
            delete();
            setResult(RESULT_OK);
            finish();
        }).show();
    }

    @Override
    public void OnUploadProgress(double percent) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The percent is cut to a whole number, so 42.7 shows as 42.
        mProgressBar.setProgress((int) percent);
    }

    @Override
    public void OnUploadFailed(String message) {
        mIsUpdating = false;
        mProgressBar.setVisibility(View.GONE);
        showToast(message);
    }

    @Override
    public void OnUploadSuccess(Uri downloadUri, Uri uri) {
        mIsUpdating = false;
        mProgressBar.setVisibility(View.GONE);
        // The link is stored before sharing, so a later share of this file needs no upload.
        saveUrl(downloadUri.toString());
        StatusNotification.share.createNotification("Upload complete !!", this);
        // The upload can end after the user has left the screen; the link is then saved but not
        // shared.
        if (!isFinishing()) Function.shareIntent(this, downloadUri.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Added to a board: pass it on so the caller's lists reload.
        if (requestCode == 163 && resultCode == RESULT_OK) setResult(RESULT_OK);
    }
}
