/*
 * Bottom sheet that lets the user pick media from a gallery, take a camera photo or choose one
 * file, then hands the choice to UploadFileToFireBasePresenter and reacts to its progress, failure
 * and success callbacks. Each button starts another activity for a result. onActivityResult
 * matches the request code, calls updating() to lock the sheet, and starts the matching upload.
 * mIsUpdating and the sheet's cancelability are shared state: both are set when an upload starts
 * and cleared when it fails or succeeds. On success the links are shared, a notification is
 * posted, the Listener is told, and the sheet is dismissed.
 */
package com.draverel.savefile.view.bottomsheet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.custom.filebrowser.FileChooser;
import com.draverel.savefile.custom.matisse.Matisse;
import com.draverel.savefile.custom.matisse.MimeType;
import com.draverel.savefile.notification.StatusNotification;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.util.Constants;
import com.draverel.savefile.util.FileController;
import com.draverel.savefile.util.Function;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BottomSheetSendFiles extends BaseBottomSheet implements UploadFileToFireBasePresenter.Listener {

    /**
     * True from updating() until an upload callback reports failure or success; while true,
     * onViewClicked ignores every button.
     */
    private boolean mIsUpdating;
    private Listener mListener;
    private UploadFileToFireBasePresenter mPresenter;
    /**
     * Blocks a second gallery launch; cleared only when a REQUEST_CODE_CHOOSE_IMAGE result
     * arrives, whatever its result code.
     */
    private boolean mIsOpenGallery;
    @BindView(R.id.tvUploading) AppCompatTextView tvUploading;
    @BindView(R.id.numberProgressBar) NumberProgressBar numberProgressBar;
    /**
     * Target of the camera photo, set before the camera starts and read back when
     * REQUEST_IMAGE_CAPTURE returns.
     */
    private Uri mPhotoURI;
    /**
     * These request codes are how onActivityResult tells the three pickers apart, so each must
     * differ from the others.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 129;
    private static final String TAG = "===>>";
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 191;
    private static final int REQUEST_SELECT_FILE = 126;

    public static BottomSheetSendFiles newInstance() {
        return new BottomSheetSendFiles();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_send_file, container, false);
        ButterKnife.bind(this,view);
        // The presenter gets this sheet as its listener, so progress, failure and success
        // callbacks come back to the methods below.
        mPresenter = new UploadFileToFireBasePresenter(this);
        return view;
    }

    @OnClick({R.id.btnAddPhotoVideo, R.id.btnCamera, R.id.btnFiles})
    void onViewClicked(View view) {
        // Clicks are dropped when the base sheet refuses them or while an upload is running.
        if(!canClick()) return;
        if(mIsUpdating) return;
        switch (view.getId()) {
            case R.id.btnAddPhotoVideo:
                openGallery();
                break;
            case R.id.btnCamera:
                openTakingPicture();
                break;
            case R.id.btnFiles:
                openFileManager();
                break;
        }
    }

    private void openFileManager() {
        if(getContext() == null) return;
        Intent intent = new Intent(getActivity(), FileChooser.class);
        // Single-selection mode is passed by its enum ordinal, so the chooser reads it as an int.
        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
        // Started from the host activity, so the activity receives the result first, under
        // REQUEST_SELECT_FILE.
        getActivity().startActivityForResult(intent, REQUEST_SELECT_FILE);
    }

    private void openTakingPicture() {
        if(getContext() == null) return;
        Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if(takePicIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File imgFile;
            try {
                // The image file and its URI are created before the camera starts, and the URI is
                // kept in mPhotoURI for the result; if file creation throws, the error is logged
                // and the camera is not started.
                imgFile = FileController.createImageFile();
                mPhotoURI = FileController.getUri(imgFile);
                takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoURI);
                getActivity().startActivityForResult(takePicIntent, REQUEST_IMAGE_CAPTURE);
            }catch (IOException ex) {
                Log.d(TAG, "openTakingPicture: " + ex);
            }
        }
    }

    private void openGallery() {
        if(mIsOpenGallery) return;
        mIsOpenGallery = true;
        // Up to 5 items of any type can be picked, numbered in selection order, with thumbnails at
        // 0.85 scale; the result comes back under REQUEST_CODE_CHOOSE_IMAGE.
        Matisse.from(getActivity())
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(5)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            mIsOpenGallery = false;
            if(resultCode == Activity.RESULT_OK) {
                updating();
                List<Uri> uris =  Matisse.obtainResult(data);
                // Only the first URI's type picks the path: if it is an image, the whole list goes
                // to the image upload, otherwise to the video upload, starting at index 0 with a
                // new empty list.
                if(FileController.isImageFile(uris.get(0))) {
                    mPresenter.uploadImageToFirebase(0, uris, new ArrayList<>());
                }else {
                    mPresenter.uploadVideoToFirebase(0, uris, new ArrayList<>());
                }
            }
        }
        if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Without a stored target URI there is nothing to upload, so the result is ignored
            // before the sheet is locked.
            if(mPhotoURI == null) return;
            updating();
            List<Uri> uris = new ArrayList<>();
            uris.add(mPhotoURI);
            if(FileController.isImageFile(uris.get(0))) {
                mPresenter.uploadImageToFirebase(0, uris, new ArrayList<>());
            }else {
                mPresenter.uploadVideoToFirebase(0, uris, new ArrayList<>());
            }
        }
        if(requestCode == REQUEST_SELECT_FILE) {
            // Each missing piece of the chooser result returns early, before updating(), so the
            // sheet stays usable.
            if(data == null) return;
            if(data.getData() == null) return;
            if(data.getData().getPath() == null) return;
            updating();
            // The returned path is wrapped in a File and turned back into a URI by FileController
            // before the single-file upload.
            Uri uri = FileController.getUri(new File(data.getData().getPath()));
            mPresenter.uploadFilesToFirebase(uri);
        }
    }

    @Override
    public void OnUploadProgress(double progress) {
        // Progress views are made visible on every report; the cast truncates, so 42.9 shows as
        // 42.
        tvUploading.setVisibility(View.VISIBLE);
        numberProgressBar.setVisibility(View.VISIBLE);
        numberProgressBar.setProgress((int) progress);
    }

    private void updating() {
        // Non-cancelable, so the back button or an outside touch cannot close the sheet during an
        // upload; OnUploadFailed makes it cancelable again, and success dismisses it.
        setCancelable(false);
        mIsUpdating = true;
    }

    @Override
    public void OnUploadFailed(String message) {
        // If the sheet is no longer attached, the callback returns before touching views or state.
        if(getContext() == null) return;
        mIsUpdating = false;
        setCancelable(true);
        tvUploading.setVisibility(View.GONE);
        numberProgressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnUploadSuccess(Uri imageUri, Uri thumbUri) {
        if(getContext() == null) return;
        mIsUpdating = false;
        numberProgressBar.setVisibility(View.GONE);
        StatusNotification.share.createNotification("Upload complete !!", getContext());
        // The file URI is shared as text, then the listener gets the thumbnail first and the file
        // URI second, in OnFileSelected's order; mListener is called without a null check, so
        // setListener must come before an upload finishes.
        Function.shareIntent(getContext(), imageUri.toString());
        mListener.OnFileSelected(thumbUri, imageUri);
        dismiss();
    }

    @Override
    public void OnUploadSuccess(List<Uri> imageUris, List<Uri> thumbUris) {
        if(getContext() == null) return;
        mIsUpdating = false;
        numberProgressBar.setVisibility(View.GONE);
        StatusNotification.share.createNotification("Upload complete !!", getContext());
        // All URIs are shared as one text, one per line, and the listener receives thumbnails
        // first, then file URIs.
        Function.shareIntent(getContext(), getStringText(imageUris));
        mListener.OnMediaSelected(thumbUris, imageUris);
        dismiss();
    }

    private String getStringText(List<Uri> imageUris) {
        // Each URI is preceded by a newline, so URIs a and b give a newline, a, a newline, b; an
        // empty list gives an empty string.
        StringBuilder text = new StringBuilder();
        for(Uri uri: imageUris) {
            text.append("\n").append(uri.toString());
        }
        return text.toString();
    }

    /**
     * Callbacks to the host once an upload succeeds; each receives the thumbnail URIs before the
     * uploaded file URIs.
     */
    public interface Listener {
        void OnFileSelected(Uri thumb, Uri url);
        void OnMediaSelected(List<Uri> thumbUris, List<Uri> imageUris);
    }
}
