/*
 * Shows a dialog after files are picked that offers three actions: add them to a board, share them
 * by uploading, or close. Before the dialog is shown, the caller passes either one Uri through
 * setUriSelected or a list of Uris through setLocalFileSelected. Whichever setter ran last decides
 * mIsSelectedFile, and both action buttons branch on that flag. Share starts an upload through a
 * presenter that was built with this dialog as its listener, so results come back through the
 * OnUpload callbacks. While mIsUpdating is true, every button ignores taps. A failure clears the
 * flag, and a success shares the links and dismisses the dialog.
 */
package com.draverel.savefile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.draverel.savefile.R;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.notification.StatusNotification;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.FileController;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.view.myitem.AddToBoardActivity;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DialogItemAdded extends Dialog implements UploadFileToFireBasePresenter.Listener{

    /**
     * Created in the constructor with this dialog as its Listener, so every upload started here
     * reports to the callbacks below.
     */
    private UploadFileToFireBasePresenter mPresenter;
    private List<Uri> mLocalFileSelected;
    private Uri mUriSelected;
    /**
     * mIsSelectedFile chooses the single-Uri path over the list path; mIsUpdating is true from the
     * moment share starts an upload until a failure is reported.
     */
    private boolean mIsSelectedFile, mIsUpdating;
    private NumberProgressBar mProgressBar;


    public DialogItemAdded(@NonNull Context context) {
        super(context);
        mPresenter = new UploadFileToFireBasePresenter(this);
    }

    /**
     * The list must hold at least one Uri before add-to-board or share is tapped, because both
     * read element 0 to decide whether the batch counts as images.
     */
    public void setLocalFileSelected(List<Uri> fileSelected){
        mLocalFileSelected = fileSelected;
        mIsSelectedFile = false;
    }

    public void setUriSelected(Uri fileSelected){
        mUriSelected = fileSelected;
        mIsSelectedFile = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.alert_dialog_added);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps never close this dialog, so it closes only through its
        // buttons or the upload callbacks.
        setCancelable(false);

        final View btnAddToBoard = findViewById(R.id.btnAddToBoard);
        final View btnShare = findViewById(R.id.btnShare);
        final View btnDone = findViewById(R.id.btnDone);
        mProgressBar = findViewById(R.id.numberProgressBar);

        final DialogItemAdded self = this;
        //set listener add to board
        btnAddToBoard.setOnClickListener( view -> {

            if (mIsUpdating)
                return;

            Intent intent = new Intent(getContext(), AddToBoardActivity.class);
            // A single file travels as a FileSelectedModel of type "file". A list travels as an
            // array of Uri strings plus a flag saying whether its first item is an image.
            if (self.mIsSelectedFile) {
                FileSelectedModel model = new FileSelectedModel();
                model.setType("file");
                model.setUri(mUriSelected.toString());
                intent.putExtra("put_object", model);
            } else{
                intent.putExtra("put_array_string", getStringArray());
                intent.putExtra("put_boolean", FileController.isImageFile( mLocalFileSelected.get(0) ));
            }
            getContext().startActivity(intent);
            self.dismiss();
        });

        //set listener share
        btnShare.setOnClickListener(view -> {
            if (mIsUpdating)
                return;

            // The offline check runs before updating(), so the dialog closes without mIsUpdating
            // ever being set.
            if (!AppStatus.getInstance(getContext()).isOnline()) {
                Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                self.dismiss();
                return;
            }

            updating();
            if (!self.mIsSelectedFile) {
                //the type of the first file decides the upload kind
                if (FileController.isImageFile(mLocalFileSelected.get(0))) {
                    // Because only element 0 is checked, a list holding an image followed by a
                    // video goes entirely through the image upload. The presenter receives 0 and a
                    // fresh empty list along with the selection.
                    self.mPresenter.uploadImageToFirebase(0, self.mLocalFileSelected, new ArrayList<>());
                } else{
                    self.mPresenter.uploadVideoToFirebase(0, self.mLocalFileSelected, new ArrayList<>());
                }
            } else
                self.mPresenter.uploadFilesToFirebase( mUriSelected );

        });

        //set listener done
        btnDone.setOnClickListener(view -> {
            if (mIsUpdating)
                return;

            self.dismiss();
        });

    }

    private String[] getStringArray(){
        String[] array = new String[mLocalFileSelected.size()];
        for (int i = 0; i<mLocalFileSelected.size(); i++) {
            array[i] = mLocalFileSelected.get(i).toString();
        }
        return array;
    }

    @Override
    public void OnUploadProgress(double progress) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The cast truncates toward zero, so a progress of 57.9 is shown as 57.
        mProgressBar.setProgress( (int)progress );
    }

    @Override
    public void OnUploadFailed(String message) {
        // The dialog stays open, so the user can share again or close it.
        mIsUpdating = false;
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnUploadSuccess(Uri uriFile, Uri thumbFile) {
        mProgressBar.setVisibility(View.GONE);
        // mIsUpdating is not reset on success because the dialog is dismissed right after the
        // share sheet is opened.
        StatusNotification.share.createNotification("Upload complete !!", getContext());
        Function.shareIntent(getContext(), uriFile.toString());
        dismiss();
    }

    @Override
    public void OnUploadSuccess(List<Uri> uriFiles, List<Uri> thumbFiles) {
        mProgressBar.setVisibility(View.GONE);
        StatusNotification.share.createNotification("Upload complete !!", getContext());
        // All uploaded links are shared together as one text built by getStringText.
        Function.shareIntent(getContext(),  getStringText(uriFiles));
        dismiss();
    }

    /**
     * Puts a newline before each Uri, so Uris a and b give "\na\nb", which starts with a newline.
     */
    private String getStringText(List<Uri> uriFiles){
        StringBuilder builder = new StringBuilder();
        for (Uri url : uriFiles) {
            builder.append("\n");
            builder.append(url.toString());
        }
        return builder.toString();
    }

    /**
     * Marks an upload as in progress; every button handler returns early while the flag is true.
     */
    private void updating(){
        setCancelable(false);
        mIsUpdating = true;
    }
}
