/*
 * Exercises three presenters directly and checks what they pass to their listener callbacks, not
 * any screen. A board is created through CreateBoardPresenter, then stored and read back through
 * BoardPresenter. Single and batch uploads go through UploadFileToFireBasePresenter, whose
 * callbacks are delivered by running the main looper, so each upload test runs that looper before
 * it asserts. The nested Heard listener records every callback in the order it arrives, so a whole
 * upload sequence can be compared with one expected list.
 */
package com.draverel.savefile.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.presenter.board.BoardPresenter;
import com.draverel.savefile.presenter.board.CreateBoardPresenter;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The project's own presenters over the Realm and storage stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    @Test
    public void savedBoardIsFoundAgainAndKeepsItsFilesWhenAddedTo() {
        // Filled by the callback; the size check right after saveBoard shows the listener had
        // already fired when saveBoard returned.
        List<BoardModel> created = new ArrayList<>();
        new CreateBoardPresenter(new CreateBoardPresenter.CreateBoardListener() {
            @Override
            public void OnCreated(BoardModel boardModel) {
                created.add(boardModel);
            }

            @Override
            public void OnFailed(String message) {
            }
        }).saveBoard("Trip", "Photos of the trip");
        assertEquals(1, created.size());
        // Built with a null argument; everything below reads results from return values, none
        // through a listener.
        BoardPresenter boards = new BoardPresenter(null);
        // The file is added before addNewBoard, so the count of 1 read back shows the file list
        // was stored with the board.
        created.get(0).addFileModelList(new FileModel());
        boards.addNewBoard(created.get(0));

        BoardModel found = boards.getBoard().get(0);
        assertEquals("Trip", found.getName());
        assertEquals(1, found.getFileModelList().size());

        // The in-memory list grows to 2 at once; the second addNewBoard then stores the grown
        // list, which the lookup by id reads back.
        found.addFileModelList(new FileModel());
        assertEquals(2, found.getFileModelList().size());
        boards.addNewBoard(found);
        assertEquals(2, boards.getBoard(found.getId()).getFileModelList().size());
    }

    @Test
    public void uploadedFileComesBackAsALinkToTheSameContent() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        FileUtils.writeStringToFile(file, "hello upload", "UTF-8");
        List<Uri> links = new ArrayList<>();
        new UploadFileToFireBasePresenter().uploadFilesToFirebase(Uri.fromFile(file), new UploadFileToFireBasePresenter.SingleListener() {
            @Override
            public void OnUploadSuccess(Uri downloadUri, Uri uri) {
                links.add(downloadUri);
            }

            @Override
            public void OnUploadProgress(double percent) {
            }

            @Override
            public void OnUploadFailed(String message) {
            }
        });
        // Runs the work posted to the main looper so the success callback has arrived before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, links.size());
        // Byte comparison: the returned download Uri is a local path whose content must equal the
        // source, here the 12 bytes of "hello upload".
        assertArrayEquals(FileUtils.readFileToByteArray(file), FileUtils.readFileToByteArray(new File(links.get(0).getPath())));
    }

    /** Everything an upload reports, in order. */
    private static class Heard extends ArrayList<Object> implements UploadFileToFireBasePresenter.Listener {
        /**
         * Records a count string, such as "2 links" for two files, so the batch result sits in the
         * same ordered list as the progress values.
         */
        @Override
        public void OnUploadSuccess(List<Uri> downloadUriList, List<Uri> uriList) {
            add(downloadUriList.size() + " links");
        }

        @Override
        public void OnUploadSuccess(Uri downloadUri, Uri uri) {
            add("1 link");
        }

        @Override
        public void OnUploadProgress(double percent) {
            // Progress arrives boxed as a Double, so expected lists must say 25.0, not 25.
            add(percent);
        }

        @Override
        public void OnUploadFailed(String message) {
            add(message);
        }

        /** Runs the main looper for a while, but not forever: a failure that keeps retrying must not hang the test. */
        Heard after(Runnable upload) {
            upload.run();
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Runs at most 100 tasks and stops early once the looper is idle; a failure that keeps
            // reposting work leaves tasks queued instead of looping forever.
            for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
            return this;
        }
    }

    @Test
    public void aBatchRisesSteadilyAndAFileThatCantBeReadEndsItWithAFailure() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Two equal 512 KiB files; the expected progress for the pair is four equal steps of the
        // whole batch: 25, 50, 75, 100.
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg");
        FileUtils.writeByteArrayToFile(a, new byte[512 * 1024]);
        FileUtils.writeByteArrayToFile(b, new byte[512 * 1024]);
        List<Uri> both = Arrays.asList(Uri.fromFile(a), Uri.fromFile(b));
        // Never written, so any attempt to read it fails.
        Uri gone = Uri.fromFile(new File(dir, "gone.mp4"));

        Heard heard = new Heard();
        // Upload starts at index 0 with an empty list passed in; a full success ends with one
        // batch callback after 100.
        heard.after(() -> new UploadFileToFireBasePresenter(heard).uploadImageToFirebase(0, both, new ArrayList<>()));
        assertEquals(Arrays.asList(25.0, 50.0, 75.0, 100.0, "2 links"), heard);

        Heard images = new Heard();
        images.after(() -> new UploadFileToFireBasePresenter(images).uploadImageToFirebase(0, Arrays.asList(Uri.fromFile(a), gone), new ArrayList<>()));
        // With the second file missing, progress stops at 50, where the first file's share ends,
        // and the batch ends with the failure message instead of a link count.
        assertEquals(Arrays.asList(25.0, 50.0, "Upload failed !"), images);
        Heard videos = new Heard();
        // A video batch made only of the missing file reports the failure with no progress value
        // before it.
        assertEquals(Arrays.asList("Upload failed !"), videos.after(() -> new UploadFileToFireBasePresenter(videos).uploadVideoToFirebase(0, Arrays.asList(gone), new ArrayList<>())));
    }
}
