/*
 * Shows a menu sheet whose buttons either open other screens or collect content to add: gallery
 * media, a camera photo, a single chosen file, or clipboard text. Each click passes through the
 * inherited one-second throttle in onViewClicked, which dispatches on the view id and then closes
 * the sheet. The file and camera pickers are started on the host activity with this class's
 * request codes. onActivityResult turns each matching code into a Uri or a list of Uris, hands it
 * to the Listener and shows a DialogItemAdded for it. Clipboard text goes straight to the
 * Listener, so the Listener must be set and the view created before any of these paths run.
 */
package com.draverel.savefile.view.bottomsheet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.custom.MyAlertDialog;
import com.draverel.savefile.custom.filebrowser.FileChooser;
import com.draverel.savefile.custom.matisse.Matisse;
import com.draverel.savefile.custom.matisse.MimeType;
import com.draverel.savefile.util.Constants;
import com.draverel.savefile.util.FileController;
import com.draverel.savefile.view.board.CreateBoardActivity;
import com.draverel.savefile.view.connectPC.ConnectPcActivity;
import com.draverel.savefile.view.dialog.DialogItemAdded;
import com.draverel.savefile.view.send.ReceiveActivity;
import com.draverel.savefile.view.send.SendFilesActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BottomSheetAddNewItem extends BaseBottomSheet {
    private static final String TAG = "===>>";
    /**
     * These request codes differ from the ones in BottomSheetAddNewItemBoard, so a result
     * forwarded to both sheets matches at most one of them.
     */
    private static final int REQUEST_SELECT_FILE = 125;
    private static final int REQUEST_IMAGE_CAPTURE = 128;
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 190;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;

    private Listener listener;
    /**
     * Holds the target Uri of the camera photo from the moment the camera is launched until its
     * result arrives.
     */
    private Uri mPhotoURI;
    /**
     * Stays true while a gallery pick is pending, which blocks a second launch until a result for
     * that pick comes back.
     */
    private boolean mIsOpenGallery;

    /**
     * Created in onCreateView, and onActivityResult uses it for every kind of result, so results
     * must arrive after the view exists.
     */
    private DialogItemAdded mDialogItemAdded;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static BottomSheetAddNewItem newInstance() {
        return new BottomSheetAddNewItem();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_add_new_item, container, false);
        ButterKnife.bind(this, view);
        mDialogItemAdded = new DialogItemAdded(view.getContext());
        return view;
    }


    @OnClick({R.id.btnAddPhotoVideo, R.id.btnCamera, R.id.btnFiles, R.id.btnClipboard, R.id.btnCreateNewBoard
            , R.id.btnSendFiles, R.id.btnReceived, R.id.btnSharePC})
    void onViewClicked(View view) {
        // A throttled click skips this dispatch but still reaches dismiss below, so the sheet
        // closes either way.
        if (canClick()) {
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
                case R.id.btnClipboard:
                    openCreateClipboard();

                    break;
                case R.id.btnCreateNewBoard:
                    openCreateNewBoard();
                    break;
                case R.id.btnSendFiles:
                    openSendFiles();
                    break;

                case R.id.btnSharePC:
                    startActivity(new Intent(getContext(), ConnectPcActivity.class));
                    break;
                case R.id.btnReceived:
                    startActivity(new Intent(getContext(), ReceiveActivity.class));
                    break;
                default:
                    break;
            }
        }


        dismiss();//close bottomSheet
    }

    private void openSendFiles() {
        startActivity(new Intent(getActivity(), SendFilesActivity.class));
    }

    private void openCreateClipboard() {
        if (getActivity() == null) return;

        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Only the first clip item is read, coerced to text. A missing clip or empty text
            // falls through to the alert, and onViewClicked closes the sheet after this returns.
            if (clipboardManager.getPrimaryClip() != null) {
                String pasteData = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(getActivity()).toString();
                if (!pasteData.isEmpty()) {
                    // The listener is not null-checked here, so setListener must have been called
                    // first.
                    listener.OnTextSelected(pasteData);
                    return;
                }
            }
        }

        MyAlertDialog.sShare.dialogOnlyOk(getActivity(), "Clipboard is empty !").show();
    }

    private void openCreateNewBoard() {
        startActivity(new Intent(getActivity(), CreateBoardActivity.class));
    }

    private void openFileManager() {
        if (getActivity() == null) return;

        Intent intent = new Intent(getActivity(), FileChooser.class);
        // The selection mode is passed as the enum's ordinal int, not as the enum value itself.
        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
        // Because this is started on the host activity, the result reaches that activity's
        // onActivityResult. This fragment sees it only if the activity forwards it.
        getActivity().startActivityForResult(intent, REQUEST_SELECT_FILE);
    }

    private void openTakingPicture() {
        if (getActivity() == null) return;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves the intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // The output file is created before launch and its Uri is kept. With EXTRA_OUTPUT
                // set, the camera writes to that file, and the result intent need not carry the
                // Uri.
                mPhotoURI = FileController.getUri(FileController.createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoURI);
                getActivity().startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (IOException e) {
                // If creating the file throws an IOException, the error is logged and reported to
                // the user, and the camera is not started.
                Log.d(TAG, "openTakingPicture: " + e);
                MyAlertDialog.sShare.dialogOnlyOk(getActivity(), "Can't create the photo file, please check your storage").show();
            }
        }
    }

    private void openGallery() {
        // Ignores repeat taps while an earlier gallery pick is still pending.
        if (mIsOpenGallery) return;
        mIsOpenGallery = true;

        // Allows up to 5 counted items in any screen orientation; the picks come back under
        // REQUEST_CODE_CHOOSE_IMAGE.
        Matisse.from(getActivity())
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(5)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            // Cleared for any result code, including a cancel, so the gallery can be opened again.
            mIsOpenGallery = false;
            if (resultCode == Activity.RESULT_OK) {

                // Matisse.obtainResult is called once for the listener and again for the dialog.
                listener.OnMediaSelected(Matisse.obtainResult(data));
                mDialogItemAdded.setLocalFileSelected(Matisse.obtainResult(data));
                mDialogItemAdded.show();
            }
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // A camera success ignores data and wraps the stored photo Uri in a one-element
                // list.
                if (mPhotoURI == null) return;
                List<Uri> mediaSelected = new ArrayList<>();
                mediaSelected.add(mPhotoURI);

                listener.OnMediaSelected(mediaSelected);
                mDialogItemAdded.setLocalFileSelected(mediaSelected);
                mDialogItemAdded.show();
            }
        }

        // This branch accepts any resultCode; only a missing intent, Uri or path stops the flow.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (data == null) return;
            if (data.getData() == null) return;
            if (data.getData().getPath() == null) return;

            // The path of the returned Uri is turned into a File and converted back to a Uri
            // through FileController, instead of passing the returned Uri on.
            Uri uri = FileController.getUri(new File(data.getData().getPath()));
            listener.OnFileSelected(uri);
            // A single file goes through setUriSelected, while media goes through
            // setLocalFileSelected with a list.
            mDialogItemAdded.setUriSelected(uri);
            mDialogItemAdded.show();

        }
    }

    /**
     * Receives what was picked from this sheet: a list of media from the gallery or camera, one
     * file Uri, or clipboard text.
     */
    public interface Listener {
        void OnMediaSelected(List<Uri> uri);

        void OnFileSelected(Uri uri);

        void OnTextSelected(String text);
    }
}
