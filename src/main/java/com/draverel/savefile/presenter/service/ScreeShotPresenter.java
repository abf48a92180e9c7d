/*
 * Keeps one screenshot image as a FileSelectedModel: saveFile stores it in Realm and broadcasts
 * it, after which shareFile uploads it and deleteFile broadcasts and removes it. saveFile must run
 * first, because it sets the model the other methods read; until then shareFile and deleteFile
 * return without doing anything. Upload results reach the ScreenShotListener passed to the
 * constructor, and updateRealm stores the returned link on the saved model.
 */
package com.draverel.savefile.presenter.service;

import android.content.Intent;
import android.net.Uri;

import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.MyApplication;

public class ScreeShotPresenter {
    /**
     * Receives the outcome of shareFile: OnUploaded gets the download URI as a string, and
     * OnUploadFailed gets the uploader's message.
     */
    public interface ScreenShotListener{
        void OnUploaded(String link);

        void OnUploadFailed(String message);
    }
    private ScreenShotListener mListener;
    private UploadFileToFireBasePresenter mPresenter;
    private RealmFileSelectedController mRealmController;
    /**
     * Set by saveFile to the same object as fileSelectedModel; shareFile and deleteFile use its
     * null check to tell whether anything has been saved yet.
     */
    private FileSelectedModel mFileSelectedModel;
    private FileSelectedModel fileSelectedModel;
    public ScreeShotPresenter(ScreenShotListener mListener){
        this.mListener = mListener;
        mPresenter = new UploadFileToFireBasePresenter();
        mRealmController = new RealmFileSelectedController();
    }

    public void saveFile(String pathLink){
        fileSelectedModel = new FileSelectedModel(pathLink);
        // Every model saved through this presenter is typed "image", whatever the path points to.
        fileSelectedModel.setType("image");
        mFileSelectedModel = fileSelectedModel;
        mRealmController.save(fileSelectedModel);
        //send broadcast about the added screenshot
        Intent intent = new Intent("REQUEST_ADDED_FROM_SCREENSHOT");
        intent.putExtra("put_object", fileSelectedModel);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    public void updateRealm(String link){
        // Copies id, uri and type from the model that saveFile created and adds the link, so
        // saveFile must have run first. Saving with the same id lets copyToRealmOrUpdate update
        // that row rather than add a new one.
        FileSelectedModel model = new FileSelectedModel(fileSelectedModel.getId(), fileSelectedModel.getUri(), link, fileSelectedModel.getType());
        mRealmController.save(model);
    }

    public void shareFile(){
        if(mFileSelectedModel == null){
            return;
        }
        // Uploads from the model's getUriLink value, not the raw path string that was passed to
        // saveFile.
        mPresenter.uploadImageToFirebase(mFileSelectedModel.getUriLink(), new UploadFileToFireBasePresenter.SingleListener() {
            @Override
            public void OnUploadProgress(double progress) {

            }

            @Override
            public void OnUploadSuccess(Uri downloadUri, Uri firebaseUri) {
                // Success and failure are forwarded; progress is ignored.
                mListener.OnUploaded(downloadUri.toString());
            }

            @Override
            public void OnUploadFailed(String message) {
                mListener.OnUploadFailed(message);
            }
        });
    }

    public void deleteFile(){
        if(mFileSelectedModel == null){
            return;
        }
        //send broadcast about the deleted screenshot
        Intent intent = new Intent("REQUEST_ADDED_FROM_SCREENSHOT");
        // Uses the same action as saveFile, so this true flag is what marks the broadcast as a
        // deletion.
        intent.putExtra("put_boolean", true);
        intent.putExtra("put_object", mFileSelectedModel);
        MyApplication.getInstance().sendBroadcast(intent);

        // The broadcast goes out before the row is removed. No listener is set on this controller,
        // so a missing row is not reported to anyone.
        mRealmController.deleteItem(mFileSelectedModel.getId());
    }
}
