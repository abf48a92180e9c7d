/*
 * Drives uploads through StoragePresenter and turns its callbacks into Listener or SingleListener
 * events. The list methods upload one Uri at a time: each success appends the download link and
 * calls the method again with the next index, and reaching the end reports all links together with
 * the source list. getProgress spreads their progress over the whole batch. Each call builds a new
 * StoragePresenter and stores it in mStoragePresenter, replacing the one held before.
 */
package com.draverel.savefile.presenter.dialog;

import android.net.Uri;
import android.util.Log;

import com.draverel.savefile.presenter.Firebase.StoragePresenter;

import java.util.List;

public class UploadFileToFireBasePresenter {
    private StoragePresenter mStoragePresenter;
    private Listener mListener;

    public UploadFileToFireBasePresenter(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Leaves mListener null, so only the methods that take a SingleListener report anywhere.
     */
    public UploadFileToFireBasePresenter() {

    }

    public void uploadImageToFirebase(int index, List<Uri> uriList, List<Uri> uriLinkList) {
        // An empty list ends here at once and reports success with uriLinkList as given. For two
        // Uris, the calls run at index 0, then 1, then 2, which ends the batch.
        if (index >= uriList.size()) {
            mListener.OnUploadSuccess(uriLinkList, uriList);
            return;
        }
        mStoragePresenter = new StoragePresenter(new StoragePresenter.StorageListener() {
            @Override
            public void OnFailed(String message) {
                // A failed image ends the batch, and the caller is told.
                mListener.OnUploadFailed(message);
            }

            @Override
            public void OnSuccess(Uri downloadLink) {
                int nextIndex = index + 1;
                // Uploads run one after another, so link i matches uriList item i when uriLinkList
                // starts empty.
                uriLinkList.add(downloadLink);
                uploadImageToFirebase(nextIndex, uriList, uriLinkList);
            }

            @Override
            public void OnProgress(double percent) {
                // The current item's raw percent is mapped into its slice of the batch before it
                // is reported.
                mListener.OnUploadProgress(getProgress(index, uriList.size(), percent));
            }
        });
        mStoragePresenter.addNewImage(uriList.get(index));
    }

    /**
     * Slices come from the integer 100 / currentSize, and the last item always tops out at 100, so
     * it absorbs the remainder: with 3 items, index 1 runs from 34 to 67 and index 2 from 67 to
     * 100.
     */
    private double getProgress(int index, int currentSize, double percent) {
        // The total once this item is done. Integer division: 100 / currentSize is truncated
        // before the multiply. Worked example: with 3 items, 100 / 3 = 33, so index 0 gives
        // 100 - 33 * 2 = 34.
        double percentTotal = 100 - 100 / currentSize * (currentSize - (index + 1));
        // The part of this item's share still to go.
        double percentNeededMinus = (100 / currentSize) * (100 - percent) / 100;
        // Worked example: with percentTotal 34 and percent 50, percentNeededMinus is 16.5 and the
        // result is 34 - 16.5 = 17.5; the next item goes on from 34.
        return percentTotal - percentNeededMinus;
    }

    /**
     * Reports through mListener, which must be set by the one-argument constructor.
     */
    public void uploadFilesToFirebase(Uri uri) {
        mStoragePresenter = new StoragePresenter(new StoragePresenter.StorageListener() {
            @Override
            public void OnFailed(String message) {
                Log.e("Constraints", "uploadFilesToFirebase: " + message);
                mListener.OnUploadFailed(message);
            }

            @Override
            public void OnSuccess(Uri downloadLink) {
                // Uses the single-Uri form of OnUploadSuccess, with the new link and the source
                // Uri.
                mListener.OnUploadSuccess(downloadLink, uri);
            }

            @Override
            public void OnProgress(double percent) {
                mListener.OnUploadProgress(percent);
            }
        });
        mStoragePresenter.addNewFile(uri);
    }

    /**
     * Same as the one-argument form, but it reports to the listener given here, so it works
     * without mListener.
     */
    public void uploadFilesToFirebase(Uri uri, SingleListener listener) {
        mStoragePresenter = new StoragePresenter(new StoragePresenter.StorageListener() {
            @Override
            public void OnFailed(String message) {
                Log.e("Constraints", "uploadFilesToFirebase: " + message);
                listener.OnUploadFailed(message);
            }

            @Override
            public void OnSuccess(Uri downloadLink) {
                listener.OnUploadSuccess(downloadLink, uri);
            }

            @Override
            public void OnProgress(double percent) {
                listener.OnUploadProgress(percent);
            }
        });
        mStoragePresenter.addNewFile(uri);
    }

    /**
     * Image and video counterparts of the SingleListener file upload; they differ only in which
     * StoragePresenter upload they start.
     */
    public void uploadImageToFirebase(Uri uri, SingleListener listener) {
        mStoragePresenter = new StoragePresenter(new StoragePresenter.StorageListener() {
            @Override
            public void OnFailed(String message) {
                Log.e("Constraints", "uploadImageToFirebase: " + message);
                listener.OnUploadFailed(message);
            }

            @Override
            public void OnSuccess(Uri downloadLink) {
                listener.OnUploadSuccess(downloadLink, uri);
            }

            @Override
            public void OnProgress(double percent) {

                listener.OnUploadProgress(percent);
            }
        });
        mStoragePresenter.addNewImage(uri);
    }

    public void uploadVideoToFirebase(Uri uri, SingleListener listener) {
        mStoragePresenter = new StoragePresenter(new StoragePresenter.StorageListener() {
            @Override
            public void OnFailed(String message) {
                Log.e("Constraints", "uploadVideoToFirebase: " + message);
                listener.OnUploadFailed(message);
            }

            @Override
            public void OnSuccess(Uri downloadLink) {
                listener.OnUploadSuccess(downloadLink, uri);
            }

            @Override
            public void OnProgress(double percent) {
                listener.OnUploadProgress(percent);
            }
        });
        mStoragePresenter.addNewVideo(uri);
    }

    /**
     * Video version of the image batch, with the same recursion, end condition and progress
     * mapping.
     */
    public void uploadVideoToFirebase(int index, List<Uri> uriList, List<Uri> uriLinkList) {
        if (index >= uriList.size()) {
            mListener.OnUploadSuccess(uriLinkList, uriList);
            return;
        }
        mStoragePresenter = new StoragePresenter(new StoragePresenter.StorageListener() {
            @Override
            public void OnFailed(String message) {
                // As in the image batch, a failed video ends the batch, and the caller is told.
                Log.e("Constraints", "uploadVideoToFirebase: " + message);
                mListener.OnUploadFailed(message);
            }

            @Override
            public void OnSuccess(Uri downloadLink) {
                int nextIndex = index + 1;
                uriLinkList.add(downloadLink);
                uploadVideoToFirebase(nextIndex, uriList, uriLinkList);
            }

            @Override
            public void OnProgress(double percent) {
                mListener.OnUploadProgress(getProgress(index, uriList.size(), percent));
            }
        });
        mStoragePresenter.addNewVideo(uriList.get(index));
    }

    /**
     * The list form of OnUploadSuccess ends a batch; the single form ends
     * uploadFilesToFirebase(Uri).
     */
    public interface Listener {
        void OnUploadSuccess(List<Uri> downloadUriList, List<Uri> uriList);

        void OnUploadSuccess(Uri downloadUri, Uri uri);

        void OnUploadProgress(double percent);

        void OnUploadFailed(String message);
    }

    /**
     * Receives the events of a single upload whose caller passes its own listener with each call.
     */
    public interface SingleListener {
        void OnUploadSuccess(Uri downloadUri, Uri uri);

        void OnUploadProgress(double percent);

        void OnUploadFailed(String message);
    }
}
