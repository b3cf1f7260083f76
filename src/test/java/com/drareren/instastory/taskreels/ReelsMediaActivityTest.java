/*
 * Robolectric tests for the reels grid of one profile, run against the local test server after
 * signing in. They cover paging to the end, the title, a tap into the detail screen, a long-press
 * save, a recreate during the first load, and opening with no user.
 */
package com.drareren.instastory.taskreels;

import static com.drareren.instastory.ScreenHelper.click;
import static com.drareren.instastory.ScreenHelper.downloads;
import static com.drareren.instastory.ScreenHelper.longClick;
import static com.drareren.instastory.ScreenHelper.nora;
import static com.drareren.instastory.ScreenHelper.open;
import static com.drareren.instastory.ScreenHelper.saveAndGrant;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.storysaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import rx.schedulers.TestScheduler;

public class ReelsMediaActivityTest extends AppTestCase {

    private ReelsMediaActivity openNora() {
        signIn("alice", "alice-pass-1");
        return open(ReelsMediaActivity.class, nora(server.baseUrl()));
    }

    @Test
    public void showsEveryReelPageByPage() {
        ReelsMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Each poll scrolls to the last row to pull in the next page until nine reels exist. The
        // exact check after idling shows that no further page is added.
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= 9;
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("nora.lake", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void tapOpensTheReelAndLongPressSavesIt() {
        ReelsMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 4);

        click(list, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), started.getComponent().getClassName());
        // A reel reaches the detail screen as a single entry in its static list.
        assertEquals(1, MediaDetailActivity.urlDataList.size());

        // Idles the main looper after the tap so pending UI work is done before the same row gets
        // its long press.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        longClick(list, 0);
        saveAndGrant(activity);
        // The saved file is the reel's video URL.
        assertEquals(Collections.singletonList(server.baseUrl() + "/media/clip.mp4"), downloads());
    }

    @Test
    public void rotatingWhileTheFirstPageLoadsLoadsItAgain() {
        signIn("alice", "alice-pass-1");
        TestScheduler requests = holdRequests();
        // The chain recreates the screen before any response arrives, so the new instance has to
        // request the first page again.
        ReelsMediaActivity activity = Robolectric.buildActivity(ReelsMediaActivity.class,
                new Intent().putExtra("EXTRA_USER", nora(server.baseUrl()))).setup().recreate().get();
        requests.triggerActions();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 4);
    }

    @Test
    public void closesWithoutAUser() {
        // Without EXTRA_USER the screen must still set up and destroy without throwing.
        Robolectric.buildActivity(ReelsMediaActivity.class).setup().destroy();
    }
}
