/*
 * Checks that tapping the first preview in a board's row opens FileDetailImageActivity for that
 * image. It also checks that deleting there, after confirming, removes the file from Realm and
 * from the board. The board holds one .jpg and one .txt and is stored before MainActivity starts,
 * so the Boards tab lists it straight away. The detail activity is built from the intent
 * MainActivity recorded. Once it finishes with RESULT_OK, the result is passed back and the row's
 * count drops from two to one.
 */
package com.draverel.savefile.view.board.detail;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.realm.RealmFileController;
import com.draverel.savefile.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.draverel.savefile.view.board.BoardTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDetailTest {

    @Test
    public void anImageOpensFromItsRowAndIsDeletedFromTheBoardAfterConfirming() throws Exception {
        BoardModel board = board("Album", "sea.jpg", "notes.txt");
        // Read back from Realm so the stored image id is known; index 0 is expected to be sea.jpg,
        // the first name passed to board().
        FileModel image = stored(board.getId()).getFileModelList().get(0);
        MainActivity main = startOnBoardsTab();

        ((RecyclerView) row(main, 0).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The row contains a nested RecyclerView of preview cells, and clicking its first cell
        // starts the detail screen for a result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FileDetailImageActivity.class.getName(), started.intent.getComponent().getClassName());
        FileDetailImageActivity detail = Robolectric.buildActivity(FileDetailImageActivity.class, started.intent).setup().get();
        // The title is looked up from the decor view, searching the whole window.
        assertEquals("sea.jpg", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        // When opened from a board, the image detail keeps its add-to-board button hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnAddToBoard).getVisibility());

        detail.findViewById(R.id.btnDelete).performClick();
        confirm();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The FileModel record itself is gone from Realm, not merely unlinked from the board.
        assertNull(new RealmFileController().getFileModel(image.getId()));
        // Only notes.txt is left on the board.
        assertEquals(1, stored(board.getId()).getFileModelList().size());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        // The count label keeps the plural word, reading "1 items".
        assertEquals("1 items", text(row(main, 0), R.id.itemCount));
    }
}
