/*
 * Shows options for one FileSelectedModel: delete it after a confirmation, add it to a board,
 * share it, or close. Add-to-board starts AddToBoardActivity for a result from the Activity given
 * to the constructor, so the hosting activity handles whatever comes back. Share reuses a stored
 * URL if present. Otherwise it uploads by type through the presenter with this dialog as the
 * per-call SingleListener, then saves the returned URL through the Realm controller. mIsUpdating
 * blocks delete, add-to-board and share while uploading. mIsTopShow, set when the user confirms
 * closing mid-upload, makes every later callback return without touching the view.
 */
package com.draverel.savefile.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.notification.StatusNotification;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.myitem.AddToBoardActivity;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class DialogItemFileSelectedOption extends Dialog implements UploadFileToFireBasePresenter.SingleListener {

    private UploadFileToFireBasePresenter mPresenter;
    /**
     * mIsTopShow is set only by a confirmed close during an upload; once it is true, every upload
     * callback returns immediately.
     */
    private boolean mIsUpdating, mIsTopShow;
    private FileSelectedModel mFileSelectedModel;
    private RealmFileSelectedController mRealController;
    private NumberProgressBar mProgressBar;
    private Listener listener;
    /**
     * Kept so that add-to-board can call startActivityForResult; the result is delivered to this
     * Activity, not to the dialog.
     */
    private Activity activity;

    public DialogItemFileSelectedOption(@NonNull Activity activity, Listener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // Built without a listener; each upload call passes this dialog as its SingleListener.
        mPresenter = new UploadFileToFireBasePresenter();
        mRealController =  new RealmFileSelectedController();
    }

    /**
     * Must be set before the dialog is shown, because onCreate reads this model's type and name.
     */
    public void setFileSelectedModel(FileSelectedModel fileModel){
        mFileSelectedModel = fileModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.alert_dialog_file_selected_option);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        final View btnAddToBoard = findViewById(R.id.btnAddToBoard);
        final View btnShare = findViewById(R.id.btnShare);
        final View btnClose = findViewById(R.id.btnClose);
        final View btnDelete = findViewById(R.id.btnDelete);
        final TextView tvTitle = findViewById(R.id.tvTitle);

        // Clipboard entries show the text read from their file instead of a name; despite the
        // indentation, the else covers only the name line.
        if (mFileSelectedModel.getType().equals("clipboard"))
            tvTitle.setText( TextFileUtils.getTextFromFile(mFileSelectedModel.getUri()) );
            else
        tvTitle.setText(mFileSelectedModel.getName());
        mProgressBar = findViewById(R.id.numberProgressBar);

        final DialogItemFileSelectedOption self = this;
        //set listener delete
        btnDelete.setOnClickListener( view -> {
            if (mIsUpdating)
                return;

            // The caller's Listener performs the delete, and both dialogs close afterwards;
            // cancelling the prompt changes nothing.
            MyAlertDialog.sShare.dialog(getContext(), "Delete", "Are you sure you want to delete this file ?", dialog -> {
                self.listener.OnDelete(self.mFileSelectedModel);
                dialog.dismiss();
                self.dismiss();
            }).show();
        });

        //set listener add to board
        btnAddToBoard.setOnClickListener( view -> {

            if (mIsUpdating)
                return;

            Intent intent = new Intent(getContext(), AddToBoardActivity.class);
            // The whole model is passed under "put_object", the key DialogItemAdded also uses for
            // its single-file case.
            intent.putExtra("put_object", self.mFileSelectedModel);
            // The hosting activity must match request code 163 when the result arrives.
            activity.startActivityForResult( intent, 163);
            // The dialog dismisses immediately and does not wait for the board result.
            self.dismiss();
        });

        //set listener share
        btnShare.setOnClickListener(view -> {

            if (mIsUpdating)
                return;

            // A non-empty stored URL means an earlier upload succeeded, so it is shared directly
            // and the dialog stays open.
            if (!TextUtils.isEmpty(mFileSelectedModel.getUrl()))
                Function.shareIntent(getContext(), mFileSelectedModel.getUrl());
            else {
                if (!AppStatus.getInstance(getContext()).isOnline()) {
                    Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    self.setCancelable(true);
                    self.dismiss();
                    return;
                }

                updating();
                // Any type other than "image" or "video" goes through the generic file upload.
                if (mFileSelectedModel.getType().equals("image"))
                    self.mPresenter.uploadImageToFirebase(mFileSelectedModel.getUriLink(), self);
                else if (mFileSelectedModel.getType().equals("video"))
                    self.mPresenter.uploadVideoToFirebase(mFileSelectedModel.getUriLink(), self);
                else
                    self.mPresenter.uploadFilesToFirebase(mFileSelectedModel.getUriLink(), self );
            }

        });

        //set listener cancel
        btnClose.setOnClickListener(view -> {
            // During an upload, close asks for confirmation first; confirming sets mIsTopShow so
            // late callbacks skip the dismissed view.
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
        // The cast truncates, so 42.7 percent is shown as 42.
        mProgressBar.setProgress( (int)progress );
    }

    @Override
    public void OnUploadFailed(String message) {
        if (mIsTopShow)
            return;

        // Clearing the flag lets share be tapped again, which uploads again because no URL was
        // stored.
        mIsUpdating = false;
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnUploadSuccess(Uri uriFile, Uri thumbFile) {
        if (mIsTopShow)
            return;

        mProgressBar.setVisibility(View.GONE);
        // Saving the URL into the model and then to Realm lets later shares skip the upload.
        mFileSelectedModel.setUrl( uriFile.toString() );
        mRealController.save(mFileSelectedModel);
        StatusNotification.share.createNotification("Upload complete !!", getContext());
        Function.shareIntent(getContext(), uriFile.toString());
        dismiss();
    }

    /**
     * Marks an upload as in progress; the delete, add-to-board and share handlers return early
     * while this flag is true.
     */
    private void updating(){
        setCancelable(false);
        mIsUpdating = true;
    }

    /**
     * callback when the user confirms deleting the file
     * */
    public interface Listener{
        void OnDelete(FileSelectedModel fileModel);
    }
}
