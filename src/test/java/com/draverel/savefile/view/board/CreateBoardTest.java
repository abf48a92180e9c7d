/*
 * Drives board creation from the Boards tab. The create button starts CreateBoardActivity for a
 * result, and the test builds that activity from the captured intent, then submits the form twice.
 * The first submit has only a name, so it shows a toast, leaves the activity open and saves
 * nothing. The second finishes with RESULT_OK and stores the board. Handing that result back to
 * MainActivity hides the empty view and lists the new board.
 */
package com.draverel.savefile.view.board;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.draverel.savefile.R;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.draverel.savefile.view.board.BoardTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateBoardTest {

    @Test
    public void emptyFieldIsRefusedThenTheNewBoardIsListedOnTheBoardsTab() {
        MainActivity main = startOnBoardsTab();
        // With no board stored yet, the empty view starts out visible.
        assertEquals(View.VISIBLE, boards(main).getView().findViewById(R.id.lnEmpty).getVisibility());

        main.findViewById(R.id.btnCreateNewBoard).performClick();
        // The start request is only recorded, so the test must build CreateBoardActivity itself
        // from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CreateBoardActivity.class.getName(), started.intent.getComponent().getClassName());
        CreateBoardActivity create = Robolectric.buildActivity(CreateBoardActivity.class, started.intent).setup().get();

        ((EditText) create.findViewById(R.id.etBoardName)).setText("Trip");
        create.findViewById(R.id.btnCreate).performClick();
        assertEquals("Please fill all information !", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // getBoardList() is null rather than an empty list while no board exists, which shows the
        // refused submit stored nothing.
        assertNull(new RealmBoardController().getBoardList());

        ((EditText) create.findViewById(R.id.etBoardDescription)).setText("Photos of the trip");
        // Idling advances the clock two seconds, so the second tap on btnCreate is not caught by
        // the one-tap-a-second guard.
        idle();
        create.findViewById(R.id.btnCreate).performClick();
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("Photos of the trip", new RealmBoardController().getBoardList().get(0).getDescription());

        // The result goes to MainActivity against the same intent it started with; the row checks
        // below depend on the Boards tab refreshing in response.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.GONE, boards(main).getView().findViewById(R.id.lnEmpty).getVisibility());
        View row = row(main, 0);
        assertEquals("Trip", text(row, R.id.tvTitle));
        // A board with no files shows its count as "0 items".
        assertEquals("0 items", text(row, R.id.itemCount));
    }
}
