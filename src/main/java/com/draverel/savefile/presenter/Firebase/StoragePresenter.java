/*
 * Uploads a local Uri to Firebase Storage and reports progress, then the file's download link, to
 * the one StorageListener given at construction. The three upload methods differ only in the
 * folder prefix: Images/, Files/ or Videos/. The object name is System.nanoTime() followed by the
 * Uri's last path segment, so repeated uploads of one file land in separate objects. After the
 * upload succeeds, a second task fetches the download URL, and only its result reaches OnSuccess.
 */
package com.draverel.savefile.presenter.Firebase;

import android.net.Uri;

import com.draverel.savefile.presenter.FirebasePresenter;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class StoragePresenter extends FirebasePresenter {
    /**
     * Root reference of the default storage bucket, taken when the presenter is built.
     */
    private StorageReference storageRef = FirebaseStorage.getInstance().getReference();

    private StorageListener listener;

    public StoragePresenter(StorageListener listener) {
        this.listener = listener;
    }

    public void addNewImage(Uri imageUri) {
        // For example, nanoTime 123456 and segment photo.jpg give Images/123456photo.jpg; a Uri
        // with no path segment puts the text null there.
        final StorageReference imagesRef = storageRef.child("Images/" + System.nanoTime() + imageUri.getLastPathSegment());
        UploadTask uploadTask = imagesRef.putFile(imageUri);
        uploadTask.addOnProgressListener(taskSnapshot -> {
            // Multiplying by 100.0 first makes the division floating point: 512 of 2048 bytes
            // gives 25.0 rather than 0.
            double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
            listener.OnProgress(progress);
        }).addOnFailureListener(exception ->
                listener.OnFailed("Upload failed !")).
                addOnSuccessListener(taskSnapshot -> {
                    // This runs from the success listener, so the upload has already finished and
                    // the chain goes straight on to the download URL lookup.
                    uploadTask.continueWithTask(task -> {
                        if (!task.isSuccessful()) {
                            // Rethrowing makes the continuation fail with the upload's own
                            // exception, which the complete listener then reports through
                            // OnFailed.
                            throw task.getException();
                        }

                        // Continue with the task to get the download URL
                        return imagesRef.getDownloadUrl();
                    }).addOnCompleteListener(task -> {
                        // A failed URL lookup is reported as a failed upload.
                        if (task.isSuccessful() && task.getResult() != null) {
                            listener.OnSuccess(task.getResult());
                        } else {
                            listener.OnFailed("Upload failed !");
                        }
                    });
                });
    }

    public void addNewFile(Uri uri) {
        final StorageReference fileRef = storageRef.child("Files/" + System.nanoTime() + uri.getLastPathSegment());
        UploadTask uploadTask = fileRef.putFile(uri);
        uploadTask.addOnProgressListener(taskSnapshot -> {
            double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
            listener.OnProgress(progress);
        }).addOnFailureListener(e -> listener.OnFailed("Upload failed !")).addOnSuccessListener(taskSnapshot -> {
            // Same two-step chain as addNewImage; an upload failure and a URL lookup failure give
            // the same message.
            uploadTask.continueWithTask(task -> {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }

                // Continue with the task to get the download URL
                return fileRef.getDownloadUrl();
            }).addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    listener.OnSuccess(task.getResult());
                } else {
                    listener.OnFailed("Upload failed !");
                }
            });
        });
    }

    public void addNewVideo(Uri uri) {
        final StorageReference videoRef = storageRef.child("Videos/" + System.nanoTime() + uri.getLastPathSegment());
        UploadTask uploadTask = videoRef.putFile(uri);
        uploadTask.addOnProgressListener(taskSnapshot -> {
            double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
            listener.OnProgress(progress);
        }).addOnFailureListener(e -> listener.OnFailed("Upload failed !")).addOnSuccessListener(taskSnapshot -> {
            uploadTask.continueWithTask(task -> {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }

                // Continue with the task to get the download URL
                return videoRef.getDownloadUrl();
            }).addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    listener.OnSuccess(task.getResult());
                } else {
                    listener.OnFailed("Upload failed !");
                }
            });
        });
    }

    /**
     * OnProgress can fire many times, with percent between 0 and 100, before the upload ends in
     * OnSuccess or OnFailed.
     */
    public interface StorageListener {
        void OnFailed(String message);

        void OnSuccess(Uri downloadLink);

        void OnProgress(double percent);
    }
}
