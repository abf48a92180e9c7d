/*
 * Robolectric tests of the media picker reached from My items' add sheet, over seven MediaStore
 * rows installed before MyItemsDriver builds MainActivity. Grid cells are tapped, and their check
 * labels read, by adapter position, with an idle after each tap. A label shows the cell's place in
 * the pick order. The tests cover saving a two-image pick, the five-item limit with renumbering,
 * and a cancelled pick that stores nothing and leaves the sheet able to start the picker again.
 */
package com.draverel.savefile.custom.matisse;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyItemsDriver;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmFileSelectedController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatissePickerTest {
    private MyItemsDriver myItems;

    @Before
    public void setUp() {
        // Listed newest first, as the picker's query asks.
        FakeMediaStore.install("7:image/jpeg", "6:video/mp4", "5:image/png", "4:image/jpeg",
                "3:image/jpeg", "2:image/gif", "1:image/jpeg");
        // The provider is installed first, so it is registered before MainActivity and the picker
        // query it.
        myItems = new MyItemsDriver();
    }

    /**
     * Asserts that the started intent targets MatisseActivity, then builds the picker from that
     * intent so its extras carry over.
     */
    private MatisseActivity openPicker(ShadowActivity.IntentForResult started) {
        assertEquals(MatisseActivity.class.getName(), started.intent.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, started.intent).setup().get();
        MyItemsDriver.idle();
        return picker;
    }

    private static void tapCell(MatisseActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.matisse_grid);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // relies on the tapped cell being bound.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        MyItemsDriver.idle();
    }

    private static String mark(MatisseActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.matisse_grid);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.matisse_check)).getText().toString();
    }

    @Test
    public void twoPickedImagesAreSavedAsImageItems() {
        ShadowActivity.IntentForResult started = myItems.tapInAddSheet(R.id.btnAddPhotoVideo);
        MatisseActivity picker = openPicker(started);
        assertEquals(7, ((RecyclerView) picker.findViewById(R.id.matisse_grid)).getAdapter().getItemCount());

        // Position 2 holds id 5 (image/png) and position 0 holds id 7. Marks follow tap order, so
        // cell 2 shows "1" and cell 0 shows "2".
        tapCell(picker, 2);
        tapCell(picker, 0);
        assertEquals("2", mark(picker, 0));
        assertEquals("1", mark(picker, 2));
        picker.findViewById(R.id.matisse_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        myItems.deliver(started, picker);

        List<FileSelectedModel> saved = new RealmFileSelectedController().getFileSelectedModels();
        assertEquals(2, saved.size());
        // Id 5 was picked first, so saved items follow pick order, not grid order.
        assertEquals("content://media/external/images/media/5", saved.get(0).getUri());
        for (FileSelectedModel model : saved) assertEquals("image", model.getType());
    }

    @Test
    public void sixthSelectionIsRefused() {
        MatisseActivity picker = openPicker(myItems.tapInAddSheet(R.id.btnAddPhotoVideo));
        // The taps cover positions 0 to 5. The sixth, position 5 (id 2, a gif), is refused with a
        // toast and stays unmarked.
        for (int i = 0; i < 6; i++) tapCell(picker, i);

        assertEquals("You can pick up to 5 items", ShadowToast.getTextOfLatestToast());
        assertEquals("", mark(picker, 5));
        assertEquals("5", mark(picker, 4));
        assertEquals("Apply (5)", ((TextView) picker.findViewById(R.id.matisse_apply)).getText().toString());
        // A tap on a picked item unpicks it and renumbers the rest.
        tapCell(picker, 0);
        // Position 1 was picked second; after position 0 is unpicked it moves up to "1".
        assertEquals("1", mark(picker, 1));
    }

    @Test
    public void cancelledPickLetsTheSheetOpenThePickerAgain() {
        ShadowActivity.IntentForResult started = myItems.tapInAddSheet(R.id.btnAddPhotoVideo);
        MatisseActivity picker = openPicker(started);
        // While the picker is open the sheet starts no second one.
        assertNull(myItems.tapInAddSheet(R.id.btnAddPhotoVideo));

        // Back cancels the picker with RESULT_CANCELED. Delivering that result must store nothing.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        myItems.deliver(started, picker);

        List<FileSelectedModel> saved = new RealmFileSelectedController().getFileSelectedModels();
        // Either null or an empty list counts as nothing stored.
        assertTrue(saved == null || saved.isEmpty());
        // openPicker asserts on the started intent's component, so this step fails if the sheet
        // starts no picker after the cancel.
        openPicker(myItems.tapInAddSheet(R.id.btnAddPhotoVideo));
    }
}
