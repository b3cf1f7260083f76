/*
 * Robolectric tests for the channel screen, opened through ScreenHelper.open with the user value
 * from nora() after signing in. They check paging up to nine items, a tap starting the detail
 * screen with player controls and the tapped video, a long-press save, recreation while the first
 * page is held, and a launch without a user.
 */
package com.drareren.instastory.taskigtv;

import static com.drareren.instastory.ScreenHelper.click;
import static com.drareren.instastory.ScreenHelper.downloads;
import static com.drareren.instastory.ScreenHelper.longClick;
import static com.drareren.instastory.ScreenHelper.nora;
import static com.drareren.instastory.ScreenHelper.open;
import static com.drareren.instastory.ScreenHelper.saveAndGrant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.storysaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import rx.schedulers.TestScheduler;

public class IGTVMediaActivityTest extends AppTestCase {

    private IGTVMediaActivity openNora() {
        signIn("alice", "alice-pass-1");
        return open(IGTVMediaActivity.class, nora(server.baseUrl()));
    }

    @Test
    public void showsTheChannelThenTheGraphQLPages() {
        RecyclerView list = openNora().findViewById(R.id.recyclerView);

        waitUntil(() -> {
            // Scrolling to the last row on every poll lets the list ask for its next page until
            // nine items are present.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= 9;
        });
        // Idling the main looper before the exact check shows that no further page is added after
        // the ninth item.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void tapPlaysTheVideoWithThePlayersControls() {
        IGTVMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for at least four rows, enough for positions 0 and 1 used below.
        waitUntil(() -> list.getAdapter().getItemCount() >= 4);

        click(list, 0);
        // The detail screen starts asynchronously after the click, so the test waits for it before
        // reading it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), started.getComponent().getClassName());
        // The true flag asks the detail screen to show the player's own controls.
        assertTrue(started.getBooleanExtra("EXTRA_USE_EXO_PLAYER_CONTROLLER", false));
        // The first entry of the static list handed over is the tapped item's video.
        assertEquals(server.baseUrl() + "/media/clip.mp4", MediaDetailActivity.urlDataList.get(0).getVideoLink());
    }

    @Test
    public void longPressSavesTheVideo() {
        IGTVMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 4);

        longClick(list, 1);
        saveAndGrant(activity);

        waitUntil(() -> !downloads().isEmpty());
        // Exactly one download is expected, and it is the video URL, not its cover.
        assertEquals(Collections.singletonList(server.baseUrl() + "/media/clip.mp4"), downloads());
    }

    @Test
    public void rotatingWhileTheFirstPageLoadsLoadsItAgain() {
        signIn("alice", "alice-pass-1");
        TestScheduler requests = holdRequests();
        // The intent is built by hand here because the test needs the controller so it can
        // recreate the activity before releasing requests.
        Intent intent = new Intent().putExtra("EXTRA_USER", nora(server.baseUrl()));
        IGTVMediaActivity activity = Robolectric.buildActivity(IGTVMediaActivity.class, intent).setup().recreate().get();
        requests.triggerActions();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 4);
    }

    @Test
    public void closesWithoutAUser() {
        Robolectric.buildActivity(IGTVMediaActivity.class).setup().destroy();
    }
}
