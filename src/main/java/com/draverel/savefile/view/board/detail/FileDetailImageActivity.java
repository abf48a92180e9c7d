package com.draverel.savefile.view.board.detail;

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
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.notification.StatusNotification;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.realm.RealmFileController;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.view.base.BaseActivity;
import com.draverel.savefile.view.board.BoardItemAdapter;

/**
 * Full screen view of one board file ("put_string" = its FileModel id). Share uploads it once and
 * keeps the link; delete takes it out of its board and Realm and ends with RESULT_OK.
 * FileDetailVideoActivity reuses all of it with a VideoView.
 */
public class FileDetailImageActivity extends BaseActivity implements UploadFileToFireBasePresenter.SingleListener {

    protected FileModel mModel;
    private NumberProgressBar mProgressBar;
    private boolean mIsUpdating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mModel = new RealmFileController().getFileModel(getIntent().getLongExtra("put_string", 0));
        if (mModel == null) {
            showToast("File not found");
            finish();
            return;
        }
        mProgressBar = findViewById(R.id.numberProgressBar);
        ((TextView) findViewById(R.id.tvTitle)).setText(mModel.getName());
        findViewById(R.id.btnAddToBoard).setVisibility(View.GONE);
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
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
        if ("image".equals(mModel.getType()))
            presenter.uploadImageToFirebase(mModel.getUriLink(), this);
        else if ("video".equals(mModel.getType()))
            presenter.uploadVideoToFirebase(mModel.getUriLink(), this);
        else
            presenter.uploadFilesToFirebase(mModel.getUriLink(), this);
    }

    private void askDelete() {
        if (mIsUpdating) return;
        MyAlertDialog.sShare.dialog(this, "Delete", "Are you sure you want to delete this file ?", dialog -> {
            dialog.dismiss();
            BoardItemAdapter.removeFromBoard(mModel);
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
        new RealmFileController().save(mModel);
        StatusNotification.share.createNotification("Upload complete !!", this);
        if (!isFinishing()) Function.shareIntent(this, downloadUri.toString());
    }
}
