/*
 * Modal dialog that uploads each file of a board one at a time and then shares the board's name,
 * description and collected links. setBoardModel must be called before the dialog is shown,
 * because onCreate reads the board's file list and starts at index 0. startUpload walks the list
 * by calling itself from each upload's success callback, so only one upload runs at a time. Files
 * that already carry a URL are not uploaded again; their URL is reused. When the index passes the
 * end, the links are shared, the board with its updated URLs is saved through
 * RealmBoardController, and the dialog closes after one second.
 */
package com.draverel.savefile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.Function;

import java.util.ArrayList;
import java.util.List;

public class DialogShareFileBoard extends Dialog {

    private RealmBoardController mRealmBoardController = new RealmBoardController();
    private UploadFileToFireBasePresenter mUploadFileToFireBasePresenter = new UploadFileToFireBasePresenter();
    /**
     * Download URLs in the same order as the board's files. It is created lazily by createList, so
     * it stays null until the first file is handled.
     */
    private List<String> mLinkList;
    private BoardModel mBoardModel;

    private ImageView imageView;
    private TextView tvStatus;

    /**
     * Must be called before show(), since onCreate reads this board straight away.
     */
    public void setBoardModel(BoardModel boardModel) {
        mBoardModel = boardModel;
    }

    public DialogShareFileBoard(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.alert_dialog_share_file_board);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable while uploading, so the chain of callbacks is not cut short. It becomes
        // cancelable only when the device is offline or an upload fails, and the upload stops.
        setCancelable(false);

        imageView = findViewById(R.id.imgLoading);
        tvStatus = findViewById(R.id.tvStatus);

        // The animated loading image stays up for the whole run; progress is shown only as a count
        // in tvStatus.
        new Glide4Engine().loadGifImage(getContext(), imageView, R.drawable.loading);

        startUpload(mBoardModel.getFileModelList(), 0);
    }

    /**
     * Recursive step over the list, where position is the index of the next file. Each success calls
     * it again with position + 1. With an empty list the done branch is skipped and get(0) throws.
     */
    private void startUpload(final List<FileModel> fileSelected, int position) {
        // With three files, this branch runs once position reaches 3, after indexes 0, 1 and 2
        // have each added one link.
        if (position >= fileSelected.size() && fileSelected.size() > 0) {
            tvStatus.setText("DONE !");
            // The shared text is the name, a colon, the description, a newline and the list's
            // toString, for example "[url1, url2]".
            Function.shareIntent(getContext(), mBoardModel.getName() + " : " + mBoardModel.getDescription() + " \n" + mLinkList.toString());
            // The saved list holds the same FileModel objects whose setUrl was called, so sharing
            // this board again finds their URLs and skips the uploads.
            updateBoardLink(fileSelected);
            // Dismiss is delayed by one second so "DONE !" stays readable before the dialog
            // closes.
            new Handler().postDelayed(this::dismiss, 1000);
            return;
        }

        // One-based counter, for example "2/5" while index 1 is handled.
        tvStatus.setText((position + 1) + "/" + fileSelected.size());
        FileModel fileModel = fileSelected.get(position);

        // For a file that already has a URL, its link is reused and the walk moves on at once,
        // with no network call and no online check.
        if (!TextUtils.isEmpty(fileModel.getUrl())) {
            createList();
            mLinkList.add(fileModel.getUrl());
            startUpload(fileSelected, position + 1);
            return;
        }

        // Only files still to upload need the network. If offline, the walk stops here, and the
        // links gathered so far are neither shared nor saved.
        if (!AppStatus.getInstance(getContext()).isOnline()) {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            setCancelable(true);
            return;
        }

        // The type picks the presenter method, and any type other than "video" or "image" goes to
        // the generic file upload. All three callbacks share the same success and failure logic.
        if (fileModel.getType().equals("video")) {

            mUploadFileToFireBasePresenter.uploadVideoToFirebase(fileModel.getUriLink(), new UploadFileToFireBasePresenter.SingleListener() {
                @Override
                public void OnUploadSuccess(Uri uri, Uri imageUri) {
                    // The URL is stored on the model as well as in the list, so updateBoardLink
                    // persists it. The walk then continues with the next index.
                    createList();
                    fileModel.setUrl(uri.toString());
                    mLinkList.add(uri.toString());
                    startUpload(fileSelected, position + 1);
                }

                @Override
                public void OnUploadProgress(double progress) {

                }

                @Override
                public void OnUploadFailed(String message) {
                    // On failure the walk stops at this file, nothing is shared or saved, and the
                    // user can now close the dialog.
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    setCancelable(true);
                }
            });
        } else if (fileModel.getType().equals("image")) {
            mUploadFileToFireBasePresenter.uploadImageToFirebase(fileModel.getUriLink(), new UploadFileToFireBasePresenter.SingleListener() {
                @Override
                public void OnUploadSuccess(Uri uri, Uri imageUri) {
                    createList();
                    fileModel.setUrl(uri.toString());
                    mLinkList.add(uri.toString());
                    startUpload(fileSelected, position + 1);
                }

                @Override
                public void OnUploadProgress(double progress) {

                }

                @Override
                public void OnUploadFailed(String message) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    setCancelable(true);
                }
            });
        } else {
            mUploadFileToFireBasePresenter.uploadFilesToFirebase(fileModel.getUriLink(), new UploadFileToFireBasePresenter.SingleListener() {
                @Override
                public void OnUploadSuccess(Uri uri, Uri imageUri) {
                    createList();
                    fileModel.setUrl(uri.toString());
                    mLinkList.add(uri.toString());
                    startUpload(fileSelected, position + 1);
                }

                @Override
                public void OnUploadProgress(double progress) {

                }

                @Override
                public void OnUploadFailed(String message) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    setCancelable(true);
                }

            });
        }
    }

    /**
     * Replaces the board's file list with the walked list, which now holds the URLs, then persists
     * the board.
     */
    private void updateBoardLink(List<FileModel> fileSelected) {
        mBoardModel.setFileModelList(fileSelected);
        mRealmBoardController.save(mBoardModel);
    }

    /**
     * Called before every add, so the list exists whichever branch adds first.
     */
    private void createList() {
        if (mLinkList == null) {
            mLinkList = new ArrayList<>();
        }
    }
}
