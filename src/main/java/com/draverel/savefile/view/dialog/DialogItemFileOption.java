/*
 * Shows options for one saved FileModel: delete it after a confirmation, share it, or close. Share
 * reuses the stored URL when the model has one. Otherwise it uploads the local file by type
 * through the presenter, passing this dialog as the SingleListener for that call. On success it
 * writes the returned URL into the model and saves it through the Realm controller, so later
 * shares skip the upload. mIsUpdating blocks delete and share during an upload, and mIsTopShow
 * makes every callback return once the user has closed the dialog mid-upload.
 */
package com.draverel.savefile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyAlertDialog;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.notification.StatusNotification;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.realm.RealmFileController;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.util.TextFileUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class DialogItemFileOption extends Dialog implements UploadFileToFireBasePresenter.SingleListener {

    private UploadFileToFireBasePresenter mPresenter;
    /**
     * mIsTopShow is set only when the user confirms closing during an upload; after that, every
     * upload callback returns at once because the dialog is already gone.
     */
    private boolean mIsUpdating, mIsTopShow;
    private FileModel mFileModel;
    private RealmFileController mRealController;
    private NumberProgressBar mProgressBar;
    private Listener listener;

    public DialogItemFileOption(@NonNull Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // Built without a listener; each upload call passes this dialog as its SingleListener
        // instead.
        mPresenter = new UploadFileToFireBasePresenter();
        mRealController =  new RealmFileController();
    }

    /**
     * Must be called before the dialog is shown, because onCreate reads this model's type and
     * name.
     */
    public void setFileModel(FileModel fileModel){
        mFileModel = fileModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.alert_dialog_file_option);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        final View btnShare = findViewById(R.id.btnShare);
        final View btnClose = findViewById(R.id.btnClose);
        final View btnDelete = findViewById(R.id.btnDelete);
        final TextView tvTitle = findViewById(R.id.tvTitle);

        // Clipboard entries show the text read from their file instead of a file name.
        if (mFileModel.getType().equals("clipboard"))
            tvTitle.setText( TextFileUtils.getTextFromFile(mFileModel.getUri()) );
        else
            tvTitle.setText(mFileModel.getName());
        mProgressBar = findViewById(R.id.numberProgressBar);

        final DialogItemFileOption self = this;
        //set listener delete
        btnDelete.setOnClickListener( view -> {
            if (mIsUpdating)
                return;

            // The caller's Listener performs the delete, and this dialog closes only after it
            // returns; cancelling the prompt leaves everything unchanged.
            MyAlertDialog.sShare.dialog(getContext(), "Delete", "Are you sure you want to delete this file ?", dialog -> {
                self.listener.OnDelete(self.mFileModel);
                dialog.dismiss();
                self.dismiss();
            }).show();
        });

        //set listener share
        btnShare.setOnClickListener(view -> {

            if (mIsUpdating)
                return;

            // A non-empty stored URL means an earlier upload succeeded, so that URL is shared
            // directly and the dialog stays open.
            if (!TextUtils.isEmpty(mFileModel.getUrl()))
                Function.shareIntent(getContext(), mFileModel.getUrl());
            else {
                if (!AppStatus.getInstance(getContext()).isOnline()) {
                    Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    self.setCancelable(true);
                    self.dismiss();
                    return;
                }

                updating();
                // Any type other than "image" or "video", including "clipboard", goes through the
                // generic file upload.
                if (mFileModel.getType().equals("image"))
                    self.mPresenter.uploadImageToFirebase(mFileModel.getUriLink(), self);
                else if (mFileModel.getType().equals("video"))
                    self.mPresenter.uploadVideoToFirebase(mFileModel.getUriLink(), self);
                else
                    self.mPresenter.uploadFilesToFirebase(mFileModel.getUriLink(), self );
            }

        });

        //set listener cancel
        btnClose.setOnClickListener(view -> {
            // During an upload, close first asks for confirmation; confirming sets mIsTopShow so
            // that late callbacks do not touch the dismissed view.
            if (mIsUpdating) {
                MyAlertDialog.sShare.dialog(getContext(), "File is uploading, do you want to stop and close this dialog ?", dialog -> {
                    self.mIsTopShow = true;
                    dialog.dismiss();
                    self.dismiss();
                }).show();
                return;
            }
            self.dismiss();
        });
    }

    @Override
    public void OnUploadProgress(double progress) {
        if (mIsTopShow)
            return;

        mProgressBar.setVisibility(View.VISIBLE);
        // Progress is truncated to an int, so 99.6 is shown as 99.
        mProgressBar.setProgress( (int)progress );
    }

    @Override
    public void OnUploadFailed(String message) {
        if (mIsTopShow)
            return;

        // Clearing the flag lets the user tap share again, which restarts the upload because no
        // URL was stored.
        mIsUpdating = false;
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnUploadSuccess(Uri uriFile, Uri thumbFile) {
        if (mIsTopShow)
            return;

        mProgressBar.setVisibility(View.GONE);
        // Saving the URL into the model and then to Realm is what makes the next share skip the
        // upload.
        mFileModel.setUrl( uriFile.toString() );
        mRealController.save( mFileModel );
        StatusNotification.share.createNotification("Upload complete !!", getContext());
        Function.shareIntent(getContext(), uriFile.toString());
        dismiss();
    }

    private void updating(){
        setCancelable(false);
        mIsUpdating = true;
    }

    /**
     * callback when the user confirms deleting the file
     * */
    public interface Listener{
        void OnDelete(FileModel fileModel);
    }
}
