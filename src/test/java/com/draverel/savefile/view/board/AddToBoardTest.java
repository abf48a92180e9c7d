/*
 * Checks AddToBoardActivity, which receives either one saved item (extra "put_object") or a batch
 * of file paths ("put_array_string", with "put_boolean" false) and puts them into a board. The
 * helpers open the activity and then either tap the first listed board and Done, or go through
 * CreateBoardActivity and feed its result back by hand so that a new board is made. Stored boards
 * are then read back from Realm. Shared setup such as board, file, stored, idle and grantStorage
 * comes from BoardTestSupport.
 */
package com.draverel.savefile.view.board;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyItemsDriver;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.view.main.MainActivity;
import com.draverel.savefile.view.myitem.AddToBoardActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddToBoardTest {

    private static FileSelectedModel savedItem() throws Exception {
        // System.nanoTime gives the id, a different value on each call, and the item is saved to
        // Realm before it is passed to the activity.
        FileSelectedModel item = new FileSelectedModel(System.nanoTime(), file("photo.jpg").getAbsolutePath(), "https://example.org/photo.jpg", "image");
        new RealmFileSelectedController().save(item);
        return item;
    }

    private static Intent withItem(FileSelectedModel item) {
        return new Intent(RuntimeEnvironment.getApplication(), AddToBoardActivity.class).putExtra("put_object", item);
    }

    private static Intent withBatch(String... paths) {
        return new Intent(RuntimeEnvironment.getApplication(), AddToBoardActivity.class)
                .putExtra("put_array_string", paths).putExtra("put_boolean", false);
    }

    private static void pickFirstBoardAndDone(Intent intent) {
        AddToBoardActivity activity = Robolectric.buildActivity(AddToBoardActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Tapping the first row selects that board; Done must then finish the activity and open
        // BoardItemActivity.
        list.getChildAt(0).performClick();
        idle();
        activity.findViewById(R.id.btnDone).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(BoardItemActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Creates a board named name from AddToBoardActivity; returns the stored new board. */
    private static BoardModel createNewBoard(Intent intent, String name) {
        AddToBoardActivity activity = Robolectric.buildActivity(AddToBoardActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.btnCreateNewBoard).performClick();
        // The create screen is started for a result; the test builds it from that recorded intent
        // and plays both sides of the exchange.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CreateBoardActivity create = Robolectric.buildActivity(CreateBoardActivity.class, started.intent).setup().get();
        ((EditText) create.findViewById(R.id.etBoardName)).setText(name);
        ((EditText) create.findViewById(R.id.etBoardDescription)).setText("new");
        create.findViewById(R.id.btnCreate).performClick();
        // The result code comes from the create screen and is handed back with null data, so the
        // add screen cannot rely on the returned intent to learn about the new board.
        shadowOf(activity).receiveResult(started.intent, shadowOf(create).getResultCode(), null);
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Boards are matched by name, so names used within one test must differ.
        for (BoardModel board : new RealmBoardController().getBoardList()) {
            if (board.getName().equals(name)) return board;
        }
        throw new AssertionError("no board " + name);
    }

    @Test
    public void aSavedItemAndABatchAreAddedToAnExistingBoard() throws Exception {
        grantStorage();
        BoardModel board = board("Holiday", "old.jpg");
        pickFirstBoardAndDone(withItem(savedItem()));
        pickFirstBoardAndDone(withBatch(file("v1.mp4").getAbsolutePath(), file("v2.mp4").getAbsolutePath()));

        // One existing file, one saved item and two videos make 4; the saved item sits at index 1
        // with its file name and type "image", and the last batch file is stored as type "video".
        List<FileModel> files = stored(board.getId()).getFileModelList();
        assertEquals(4, files.size());
        assertEquals("photo.jpg", files.get(1).getName());
        assertEquals("image", files.get(1).getType());
        assertEquals("video", files.get(3).getType());
    }

    @Test
    public void aSavedItemOrABatchGoesIntoANewBoard() throws Exception {
        grantStorage();
        BoardModel single = createNewBoard(withItem(savedItem()), "Single");
        assertEquals(1, single.getFileModelList().size());
        // The new board keeps the saved item's url, not only its local path.
        assertEquals("https://example.org/photo.jpg", single.getFileModelList().get(0).getUrl());

        BoardModel batch = createNewBoard(withBatch(file("v1.mp4").getAbsolutePath(), file("v2.mp4").getAbsolutePath()), "Batch");
        assertEquals(2, batch.getFileModelList().size());
        assertEquals("video", batch.getFileModelList().get(1).getType());
    }

    @Test
    public void aFileJustAddedToMyItemsGoesIntoANewBoardFromTheAddedDialog() throws Exception {
        MyItemsDriver myItems = new MyItemsDriver();
        // Picks Files in My Items' add sheet; the returned chooser request is answered with a Uri
        // for deed.pdf.
        ShadowActivity.IntentForResult chooser = myItems.tapInAddSheet(R.id.btnFiles);
        shadowOf(myItems.main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("deed.pdf"))));
        idle();
        // The dialog shown after the file is added has an Add to board button; the intent it
        // starts is then replayed into createNewBoard.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddToBoard).performClick();

        BoardModel house = createNewBoard(shadowOf(myItems.main).getNextStartedActivity(), "House");
        assertEquals(1, house.getFileModelList().size());
        assertEquals("deed.pdf", house.getFileModelList().get(0).getName());
    }

    @Test
    public void theBoardsTabShowsFilesAddedWhileItWasAway() throws Exception {
        board("Trip", "summit.jpg");
        MainActivity main = startOnBoardsTab();
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // The other tab is shown while files are added; on return to the boards tab the row must
        // show 1 existing + 2 added = "3 items".
        tabs.setCurrentItem(0);
        idle();
        pickFirstBoardAndDone(withBatch(file("a.jpg").getAbsolutePath(), file("b.jpg").getAbsolutePath()));
        tabs.setCurrentItem(1);
        idle();
        assertEquals("3 items", text(row(main, 0), R.id.itemCount));
    }
}
