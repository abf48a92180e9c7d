/*
 * Drives the boards tab of MainActivity, where each row shows a title, an item count and a
 * horizontal preview of files, and has add, share and context-menu buttons. The tests cover the
 * preview limit and its "+N" cell, and rows that are recycled without keeping another board's
 * files. They also cover adding clipboard text and picked files through the
 * BottomSheetAddNewItemBoard sheet, sharing a board's links after uploading the files that have
 * none, failure when a file is missing, and deleting the last board. Rows come from
 * BoardTestSupport helpers, and Realm is read back to confirm what was stored.
 */
package com.draverel.savefile.view.board;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.view.main.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.draverel.savefile.view.board.BoardTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardFragmentTest {

    /**
     * Each row holds its own RecyclerView of previews under the same id as the outer list of
     * boards.
     */
    private static RecyclerView preview(View row) {
        return row.findViewById(R.id.recyclerView);
    }

    @Test
    public void rowsShowCountsAPreviewOfThreeAndMoreOpensTheBoard() throws Exception {
        // Two files are fewer than the three preview cells, so the last cell of "Small" shows no
        // "more" label.
        board("Small", "a.jpg", "b.txt");
        BoardModel big = board("Big", "1.jpg", "2.jpg", "3.mp4", "4.jpg", "5.txt");
        MainActivity main = startOnBoardsTab();

        View small = row(main, 0);
        assertEquals("Small", text(small, R.id.tvTitle));
        assertEquals("2 items", text(small, R.id.itemCount));
        assertEquals(2, preview(small).getChildCount());
        assertEquals(View.GONE, preview(small).getChildAt(1).findViewById(R.id.board_more).getVisibility());

        View row = row(main, 1);
        assertEquals("5 items", text(row, R.id.itemCount));
        // Five files show three cells; the third carries the rest as "+2" (5 − 3) and a video
        // icon, because 3.mp4 is the third file.
        assertEquals(3, preview(row).getChildCount());
        assertEquals(View.VISIBLE, preview(row).getChildAt(2).findViewById(R.id.imgIconVideo).getVisibility());
        View more = preview(row).getChildAt(2).findViewById(R.id.board_more);
        assertEquals("+2", text(preview(row).getChildAt(2), R.id.board_more));
        assertEquals(View.VISIBLE, more.getVisibility());

        // Tapping the "+2" cell starts BoardItemActivity for a result, with the board's id in
        // "put_long".
        preview(row).getChildAt(2).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BoardItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(big.getId(), opened.getLongExtra("put_long", 0));
    }

    @Test
    public void aRowScrolledOntoAnEmptyBoardShowsNoFilesOfAnotherBoard() throws Exception {
        // Five boards with files come first and eight empty ones after them, so scrolling down
        // reuses rows that held previews.
        for (int i = 0; i < 5; i++) board("Full " + i, "a" + i + ".jpg", "b" + i + ".txt");
        for (int i = 0; i < 8; i++) board("Empty " + i);
        MainActivity main = startOnBoardsTab();
        RecyclerView list = boards(main).getView().findViewById(R.id.recyclerView);
        // Scrolled bit by bit, so rows that showed files are recycled into empty boards.
        for (int i = 0; i < 25; i++) list.scrollBy(0, 80);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row on screen after the scroll must be an empty board with an empty preview.
            assertTrue(text(list.getChildAt(i), R.id.tvTitle).startsWith("Empty"));
            assertEquals(0, preview(list.getChildAt(i)).getChildCount());
        }
    }

    @Test
    public void clipboardTextAndAPickedFileAreAddedToEmptyRows() throws Exception {
        BoardModel notes = board("Notes");
        BoardModel docs = board("Docs");
        MainActivity main = startOnBoardsTab();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // This text is what the sheet's Clipboard button adds.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "remember the milk"));
        // Docs' sheet is opened and closed first; the pick below must still reach it.
        row(main, 1).findViewById(R.id.btnAdd).performClick();
        idle();
        ((BottomSheetDialogFragment) boards(main).getChildFragmentManager().findFragmentByTag("BottomSheetAddNewItemBoard")).dismiss();
        idle();

        row(main, 0).findViewById(R.id.btnAdd).performClick();
        idle();
        boards(main).getChildFragmentManager().findFragmentByTag("BottomSheetAddNewItemBoard").getView()
                .findViewById(R.id.btnClipboard).performClick();
        idle();
        View row = row(main, 0);
        // The count text says "items" even for one, and the add button hides once the board has
        // content.
        assertEquals("1 items", text(row, R.id.itemCount));
        assertEquals(View.GONE, row.findViewById(R.id.btnAdd).getVisibility());
        assertEquals("remember the milk", text(preview(row).getChildAt(0), R.id.tvContent));
        FileModel text = stored(notes.getId()).getFileModelList().get(0);
        assertEquals("clipboard", text.getType());
        // The clipboard text is written to a file, and that file's path is stored as the item's
        // uri.
        assertTrue(new File(text.getUri()).isFile());

        row(main, 1).findViewById(R.id.btnAdd).performClick();
        idle();
        boards(main).getChildFragmentManager().findFragmentByTag("BottomSheetAddNewItemBoard").getView()
                .findViewById(R.id.btnFiles).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // 152 is the request code of the sheet's file pick; the result arrives at MainActivity and
        // must reach the Docs row it was opened from.
        assertEquals(152, chooser.requestCode);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("plan.pdf"))));
        idle();
        assertEquals("1 items", text(row(main, 1), R.id.itemCount));
        assertEquals("plan.pdf", text(preview(row(main, 1)).getChildAt(0), R.id.tvTitle));
        assertEquals("file", stored(docs.getId()).getFileModelList().get(0).getType());
    }

    @Test
    public void sharingABoardUploadsFilesWithoutLinksAndSharesAllLinks() throws Exception {
        BoardModel board = board("Share", "a.jpg", "b.txt");
        BoardModel stored = stored(board.getId());
        // Only the first file has a link beforehand; sharing must upload the second file and keep
        // the first link.
        stored.getFileModelList().get(0).setUrl("https://example.org/a.jpg");
        MainActivity main = startOnBoardsTab();

        row(main, 0).findViewById(R.id.btnShare).performClick();
        idle();
        String shared = sharedText(shadowOf(main).getNextStartedActivity());
        List<FileModel> files = stored(board.getId()).getFileModelList();
        String uploaded = files.get(1).getUrl();
        assertFalse(TextUtils.isEmpty(uploaded));
        assertTrue(new File(Uri.parse(uploaded).getPath()).isFile());
        // Expected form: name, " : ", description, a space and newline, then every link in file
        // order inside list brackets.
        assertEquals("Share : Share description \n[https://example.org/a.jpg, " + uploaded + "]", shared);
    }

    @Test
    public void aBoardWhoseFileIsGoneStopsSharingWithAFailureOnTheTabAndOnItsScreen() throws Exception {
        BoardModel board = board("Lost", "a.jpg");
        // Removing the file from external storage makes its upload fail.
        new File(Environment.getExternalStorageDirectory(), "a.jpg").delete();
        MainActivity main = startOnBoardsTab();

        row(main, 0).findViewById(R.id.btnShare).performClick();
        idle();
        assertEquals("Upload failed !", ShadowToast.getTextOfLatestToast());
        // After the failure the latest dialog is cancelable, so it can be dismissed.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        Intent intent = new Intent(main, BoardItemActivity.class).putExtra("put_long", board.getId());
        BoardItemActivity screen = Robolectric.buildActivity(BoardItemActivity.class, intent).setup().get();
        screen.findViewById(R.id.btnShare).performClick();
        idle();
        // Two toasts in all, one from the tab and one from the board screen, and the screen's
        // loading panel is hidden again.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, screen.findViewById(R.id.lnLoading).getVisibility());
    }

    @Test
    public void deletingTheLastBoardAfterConfirmingShowsTheEmptyState() throws Exception {
        board("Old", "a.jpg");
        MainActivity main = startOnBoardsTab();

        // The context menu leads to a confirmation that confirm() accepts; the store then reads
        // null and the empty state shows.
        row(main, 0).findViewById(R.id.btnMenuContext).performClick();
        confirm();
        assertNull(new RealmBoardController().getBoardList());
        assertEquals(View.VISIBLE, boards(main).getView().findViewById(R.id.lnEmpty).getVisibility());
    }
}
