/*
 * Offers a smaller add menu for a board: gallery media, a camera photo, a single file, or
 * clipboard text. onViewClicked throttles and dispatches on the view id without closing the sheet,
 * which closes only after a successful hand-off to the Listener. Every picker result, whether
 * several gallery items, one photo or one file, reaches the Listener as a List through OnUploaded,
 * and dismissal is then posted one second later. Clipboard text goes to OnTextSelected and closes
 * the sheet at once, while an empty clipboard leaves the sheet open behind an alert.
 */
package com.draverel.savefile.view.bottomsheet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BottomSheetAddNewItemBoard extends BaseBottomSheet {
    private static final String TAG = "===>>";
    /**
     * These request codes differ from the ones in BottomSheetAddNewItem, so a result forwarded to
     * both sheets matches at most one of them.
     */
    private static final int REQUEST_SELECT_FILE = 152;
    private static final int REQUEST_IMAGE_CAPTURE = 182;
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 109;

    private Listener listener;
    private Uri mPhotoURI;
    private boolean mIsOpenGallery;


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static BottomSheetAddNewItemBoard newInstance() {
        return new BottomSheetAddNewItemBoard();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_add_new_item_board, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.btnAddPhotoVideo, R.id.btnCamera, R.id.btnFiles, R.id.btnClipboard})
    void onViewClicked(View view) {
        // Unlike BottomSheetAddNewItem, a click here never dismisses the sheet, so rejected clicks
        // and cancelled pickers leave it open.
        if (!canClick()) return;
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
            default:
                break;
        }

    }

    private void openFileManager() {
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), FileChooser.class);
        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
        // Because this is started on the host activity, the result reaches this fragment only if
        // that activity forwards it.
        getActivity().startActivityForResult(intent, REQUEST_SELECT_FILE);
    }


    private void openTakingPicture() {
        if (getActivity() == null) return;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves the intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // The output file is created before launch and its Uri is kept, because the camera
                // writes to the EXTRA_OUTPUT target.
                mPhotoURI = FileController.getUri(FileController.createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoURI);
                getActivity().startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (IOException e) {
                Log.d(TAG, "openTakingPicture: " + e);
                MyAlertDialog.sShare.dialogOnlyOk(getActivity(), "Can't create the photo file, please check your storage").show();
            }
        }
    }

    private void openCreateClipboard() {
        if (getActivity() == null) return;

        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            if (clipboardManager.getPrimaryClip() != null) {
                // Only the first clip item is read, coerced to text; the listener must already be
                // set.
                String pasteData = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(getActivity()).toString();
                if (!pasteData.isEmpty()) {
                    listener.OnTextSelected(pasteData);
                    // The sheet closes at once only on success. An empty clipboard falls through
                    // to the alert, and the sheet stays open.
                    dismiss();
                    return;
                }

            }
        }

        MyAlertDialog.sShare.dialogOnlyOk(getActivity(), "Clipboard is empty !").show();

    }

    private void openGallery() {
        // Ignores repeat taps while an earlier gallery pick is still pending.
        if (mIsOpenGallery) return;
        mIsOpenGallery = true;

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
        super.onActivityResult(requestCode, resultCode, data);
        // Without a context the fragment is detached, so every result is dropped and
        // mIsOpenGallery stays as it was.
        if (getContext() == null) return;

        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            // Cleared for any result code, including a cancel, so the gallery can be opened again.
            mIsOpenGallery = false;
            if (resultCode == Activity.RESULT_OK) {
                listener.OnUploaded(Matisse.obtainResult(data));
                // Dismissal is posted 1000 ms later on a Handler bound to the calling thread's
                // looper, instead of running immediately.
                new Handler().postDelayed(this::dismiss, 1000);
            }
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // A camera success ignores data and wraps the stored photo Uri in a one-element
                // list.
                if (mPhotoURI == null) return;
                List<Uri> mediaSelected = new ArrayList<>();
                mediaSelected.add(mPhotoURI);
                listener.OnUploaded(mediaSelected);
                new Handler().postDelayed(this::dismiss, 1000);
            }
        }

        // This branch has no resultCode check. A missing intent, Uri or path ends the flow and
        // leaves the sheet open.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (data == null) return;
            if (data.getData() == null) return;
            if (data.getData().getPath() == null) return;

            List<Uri> fileSelected = new ArrayList<>();
            // The returned path is rebuilt as a File and converted through FileController, then
            // wrapped in a one-element list to fit OnUploaded.
            fileSelected.add(FileController.getUri(new File(data.getData().getPath())));

            listener.OnUploaded(fileSelected);

            new Handler().postDelayed(this::dismiss, 1000);
        }
    }

    /**
     * Receives every picker result as a list, and clipboard text separately.
     */
    public interface Listener {
        void OnUploaded(List<Uri> fileSelected);

        void OnTextSelected(String text);
    }
}
