/*
 * Tests the recently visited screen over three seeded visits. It covers newest-first order with
 * the formatted time, a tap that opens the story screen and moves the user to the top, and a
 * long-press menu that opens four other screens. It also covers deleting one row, and clearing all
 * rows once the dialog is confirmed. The @Before inserts visits with short pauses so each gets its
 * own time, and open waits for the adapter to hold all three before any row is touched. recentPks
 * reads the stored pks newest first.
 */
package com.drareren.instastory.mostrecentvisitedtask;

import static com.drareren.instastory.ScreenHelper.assertOpened;
import static com.drareren.instastory.ScreenHelper.chooseMenuItem;
import static com.drareren.instastory.ScreenHelper.list;
import static com.drareren.instastory.ScreenHelper.recentPks;
import static com.drareren.instastory.ScreenHelper.row;
import static com.drareren.instastory.ScreenHelper.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskbigprofile.BigProfileActivity;
import com.drareren.instastory.taskigtv.IGTVMediaActivity;
import com.drareren.instastory.taskposts.PostMediaActivity;
import com.drareren.instastory.taskreels.ReelsMediaActivity;
import com.drareren.instastory.taskreelsmedia.ReelMediaActivity;
import com.drareren.storysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

public class MostRecentActivityTest extends AppTestCase {

    /** Visits nora.lake, then sam_rivers, then mia_paints. */
    @Before
    public void visitThree() throws InterruptedException {
        signIn("alice", "alice-pass-1");
        for (User user : Arrays.asList(user("1002", "nora.lake"), user("1003", "sam_rivers"), user("1006", "mia_paints"))) {
            AppRepository.getInstance().insertMostRecentVisited(user);
            // The 5 ms pause gives each visit a later LAST_TIME than the one before, so equal
            // times cannot tie. The newest-first order is then mia_paints, sam_rivers, nora.lake.
            Thread.sleep(5);
        }
    }

    private MostRecentActivity open() {
        MostRecentActivity activity = Robolectric.buildActivity(MostRecentActivity.class).setup().get();
        // The adapter count is checked instead of the child count because rows are only read once
        // all three are bound.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 3);
        return activity;
    }

    private static String textAt(RecyclerView list, int position, int viewId) {
        return ((TextView) row(list, position).findViewById(viewId)).getText().toString();
    }

    @Test
    public void listsVisitsNewestFirstWithTheTime() {
        RecyclerView list = list(open());
        assertEquals("mia_paints", textAt(list, 0, R.id.txtUserName));
        assertEquals("sam_rivers", textAt(list, 1, R.id.txtUserName));
        assertEquals("nora.lake", textAt(list, 2, R.id.txtUserName));
        Cursor cursor = AppRepository.getInstance().getRecentlyVisited().toBlocking().first().run();
        // The cursor is newest first, like the screen, so the last row is nora.lake's visit, the
        // oldest.
        cursor.moveToLast();
        Date noraVisit = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("LAST_TIME")));
        cursor.close();
        // The row shows the stored millis through the default-locale date-time format, so the
        // expected text is formatted the same way.
        assertEquals(DateFormat.getDateTimeInstance().format(noraVisit), textAt(list, 2, R.id.txtLastTime));
    }

    @Test
    public void tapOpensTheUserAndMovesItToTheTop() {
        MostRecentActivity activity = open();
        // Position 2 is nora.lake, the oldest visit, so the move to the top is visible.
        row(list(activity), 2).performClick();
        assertOpened(activity, ReelMediaActivity.class, "1002");
        waitUntil(() -> "nora.lake".equals(textAt(list(activity), 0, R.id.txtUserName)));
        assertEquals(Arrays.asList("1002", "1006", "1003"), recentPks());
    }

    @Test
    public void menuOpensEachScreenWithTheUser() {
        MostRecentActivity activity = open();
        Class<?>[] screens = {PostMediaActivity.class, IGTVMediaActivity.class, ReelsMediaActivity.class, BigProfileActivity.class};
        // The loop index is the menu position, 0 to 3, and lines up with the screens array.
        for (int which = 0; which < screens.length; which++) {
            // Each choice also records the visit again, so the newest user stays on top.
            row(list(activity), 0).performLongClick();
            chooseMenuItem(which);
            assertOpened(activity, screens[which], "1006");
        }
    }

    @Test
    public void deleteRemovesOneVisitAndClearAllEmptiesAfterOk() {
        MostRecentActivity activity = open();
        row(list(activity), 1).performLongClick();
        // Menu item 4, one past the four screens, deletes the row. Row 1 is sam_rivers, leaving
        // 1006 and 1002 in that order.
        chooseMenuItem(4);
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("1006", "1002"), recentPks());
        assertEquals(2, list(activity).getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.action_clear_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 0);
        assertTrue(recentPks().isEmpty());
    }
}
