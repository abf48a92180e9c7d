/*
 * Drives BoardItemActivity for one board, which is opened with the board's id in "put_long".
 * Content is added through the BottomSheetAddNewItemBoard sheet as clipboard text or a picked
 * file, and the grid, the stored board and the activity result are checked. tapInSheet opens the
 * sheet and taps one of its buttons, and the file pick is answered by hand with a file Uri. The
 * grid is measured and laid out by hand before its cells are tapped.
 */
package com.draverel.savefile.view.board;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.draverel.savefile.view.board.BoardTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardItemActivityTest {

    private static View tapInSheet(BoardItemActivity activity, int buttonId) {
        activity.findViewById(R.id.btnAdd).performClick();
        idle();
        // Looked up by tag only after running queued work, so the sheet's view exists when the
        // button is found.
        View button = activity.getSupportFragmentManager().findFragmentByTag("BottomSheetAddNewItemBoard").getView().findViewById(buttonId);
        button.performClick();
        idle();
        return button;
    }

    /** Picks the file through the sheet's Files button, then lays the grid out so its cells can be tapped. */
    private static RecyclerView addThroughFilesAndLayOut(BoardItemActivity activity, String name) throws Exception {
        tapInSheet(activity, R.id.btnFiles);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(name))));
        idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // An exact 1080×3000 size gives room for every cell, so getChildAt can reach the ones the
        // tests tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 3000);
        return grid;
    }

    @Test
    public void clipboardTextAndAPickedFileAreAddedToTheBoardGrid() throws Exception {
        grantStorage();
        BoardModel board = board("Work");
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("text", "call Ann"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardItemActivity.class).putExtra("put_long", board.getId());
        BoardItemActivity activity = Robolectric.buildActivity(BoardItemActivity.class, intent).setup().get();
        idle();
        // A board with no files opens with the empty panel visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnEmpty).getVisibility());

        // Clipboard comes first and Files second, so the stored order is the clipboard item at 0
        // and the file at 1.
        tapInSheet(activity, R.id.btnClipboard);
        tapInSheet(activity, R.id.btnFiles);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("list.txt"))));
        idle();

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        List<FileModel> files = stored(board.getId()).getFileModelList();
        assertEquals(2, files.size());
        assertEquals("clipboard", files.get(0).getType());
        assertEquals("file", files.get(1).getType());
        // After content is added, the activity sets RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aBoardOpenedAsEmptyKeepsShowingItsNewFileWhenADetailScreenReturns() throws Exception {
        grantStorage();
        BoardModel board = board("Trip");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardItemActivity.class)
                .putExtra("put_long", board.getId()).putExtra("put_boolean", true);
        BoardItemActivity activity = Robolectric.buildActivity(BoardItemActivity.class, intent).setup().get();
        idle();
        RecyclerView grid = addThroughFilesAndLayOut(activity, "view.jpg");
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        // The detail screen returns RESULT_OK with no data.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lnEmpty).getVisibility());
    }

    @Test
    public void aFileJustAddedIsDeletedFromTheGridAndTheBoardThroughItsOptionsDialog() throws Exception {
        grantStorage();
        BoardModel board = board("Papers", "a.txt", "b.txt");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardItemActivity.class).putExtra("put_long", board.getId());
        BoardItemActivity activity = Robolectric.buildActivity(BoardItemActivity.class, intent).setup().get();
        idle();
        RecyclerView grid = addThroughFilesAndLayOut(activity, "bins.txt");

        // The third cell is the new bins.txt, after a.txt and b.txt; its options dialog deletes it
        // once confirmed, leaving 2 items in both the grid and the store, with b.txt last.
        grid.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        confirm();
        assertEquals(2, grid.getAdapter().getItemCount());
        List<FileModel> files = stored(board.getId()).getFileModelList();
        assertEquals(2, files.size());
        assertEquals("b.txt", files.get(1).getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
