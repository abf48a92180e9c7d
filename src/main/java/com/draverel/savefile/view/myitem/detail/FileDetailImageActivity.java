package com.draverel.savefile.view.myitem.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
 * FileDetailVideoActivity reuses all of it with a VideoView.
 */
public class FileDetailImageActivity extends BaseActivity implements UploadFileToFireBasePresenter.SingleListener {

    protected FileSelectedModel mModel;
    private RealmFileSelectedController mRealmController;
    private NumberProgressBar mProgressBar;
    private boolean mIsUpdating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mRealmController = new RealmFileSelectedController();
        mModel = mRealmController.getFileSelectedModel(getIntent().getLongExtra("put_string", 0));
        if (mModel == null) {
            showToast("File not found");
            finish();
            return;
        }
        mProgressBar = findViewById(R.id.numberProgressBar);
        ((TextView) findViewById(R.id.tvTitle)).setText(mModel.getName());
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
        findViewById(R.id.btnAddToBoard).setOnClickListener(v -> addToBoard());
        findViewById(R.id.btnDelete).setOnClickListener(v -> askDelete());
        showFile();
    }

    protected int getLayoutId() {
        return R.layout.activity_file_detail_image;
    }

    protected void showFile() {
        new Glide4Engine().loadImageOriginal(this, (ImageView) findViewById(R.id.image), mModel.getUriLink(), mModel.getUrl(), null);
    }

    private void share() {
        if (mIsUpdating) return;
        // A stored link is shared as it is; only a file never uploaded goes up.
        if (!TextUtils.isEmpty(mModel.getUrl())) {
            Function.shareIntent(this, mModel.getUrl());
            return;
        }
        if (!AppStatus.getInstance(this).isOnline()) {
            showToast("Please check your internet connection");
            return;
        }
        mIsUpdating = true;
        UploadFileToFireBasePresenter presenter = new UploadFileToFireBasePresenter();
        if (mModel.getType().equals("image"))
            presenter.uploadImageToFirebase(mModel.getUriLink(), this);
        else if (mModel.getType().equals("video"))
            presenter.uploadVideoToFirebase(mModel.getUriLink(), this);
        else
            presenter.uploadFilesToFirebase(mModel.getUriLink(), this);
    }

    private void addToBoard() {
        if (mIsUpdating || !canClick()) return;
        Intent intent = new Intent(this, AddToBoardActivity.class);
        intent.putExtra("put_object", mModel);
        startActivityForResult(intent, 163);
    }

    private void askDelete() {
        if (mIsUpdating) return;
        MyAlertDialog.sShare.dialog(this, "Delete", "Are you sure you want to delete this file ?", dialog -> {
            dialog.dismiss();
            mRealmController.deleteItem(mModel.getId());
            setResult(RESULT_OK);
            finish();
        }).show();
    }

    @Override
    public void OnUploadProgress(double percent) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress((int) percent);
    }

    @Override
    public void OnUploadSuccess(Uri downloadUri, Uri uri) {
        mIsUpdating = false;
        mProgressBar.setVisibility(View.GONE);
        mModel.setUrl(downloadUri.toString());
        mRealmController.save(mModel);
        StatusNotification.share.createNotification("Upload complete !!", this);
        if (!isFinishing()) Function.shareIntent(this, downloadUri.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Added to a board: pass it on so the caller's lists reload.
        if (requestCode == 163 && resultCode == RESULT_OK) setResult(RESULT_OK);
    }
}
