/*
 * Robolectric tests for the paged post grid of one profile, run against the local test server
 * after signing in. They check the list, its media badges, taps, long presses and the title bar.
 * Paging is driven by scrolling to the last row until the adapter holds all 22 posts. Several
 * tests swap in a repository whose feed call fails after a set number of pages, so the screen has
 * to keep paging another way. The rotation tests hold requests on a TestScheduler so the activity
 * can be recreated before a response arrives.
 */
package com.drareren.instastory.taskposts;

import static com.drareren.instastory.ScreenHelper.click;
import static com.drareren.instastory.ScreenHelper.downloads;
import static com.drareren.instastory.ScreenHelper.longClick;
import static com.drareren.instastory.ScreenHelper.nora;
import static com.drareren.instastory.ScreenHelper.open;
import static com.drareren.instastory.ScreenHelper.saveAndGrant;
import static com.drareren.instastory.ScreenHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.ScreenHelper;
import com.drareren.instastory.data.source.model.post.PostData;
import com.drareren.instastory.data.source.model.post.PostResult;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.storysaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import androidx.core.util.Pair;

import rx.Observable;
import rx.schedulers.TestScheduler;

public class PostMediaActivityTest extends AppTestCase {

    /**
     * Sign-in comes first so the screen opens with a session already stored. The activity is
     * opened for the shared test user, built from the server's base URL.
     */
    private PostMediaActivity openNora() {
        signIn("alice", "alice-pass-1");
        return open(PostMediaActivity.class, nora(server.baseUrl()));
    }

    @Test
    public void showsTheFirstPageUnderTheOwnersNameAndAvatar() {
        PostMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TextView title = activity.findViewById(R.id.txtTitle);

        // Waits for at least four rows and for a start drawable on the title, which is where the
        // avatar is shown. Only after both are there is the owner's name checked.
        waitUntil(() -> list.getAdapter().getItemCount() >= 4 && title.getCompoundDrawablesRelative()[0] != null);
        assertEquals("nora.lake", title.getText().toString());
    }

    @Test
    public void scrollingLoadsEveryPageOnce() {
        RecyclerView list = openNora().findViewById(R.id.recyclerView);

        // Each poll scrolls to the current last row to pull in the next page, and the poll stops
        // once 22 rows exist. The exact checks below prove that 22 is the whole feed.
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= 22;
        });
        // The REST side has ended: scrolling further asks for nothing more.
        list.scrollToPosition(0);
        // Jumping back to the top and then down to the last row again must not grow the list.
        // Idling the main looper lets any load that would start here run before the count is
        // checked.
        list.scrollToPosition(21);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(22, list.getAdapter().getItemCount());
        assertNotNull(list.findViewHolderForAdapterPosition(21));
    }

    /** Signs in with a feed that serves its first pages and then fails, as when rate-limited. */
    private static void feedFailsAfter(int pages) throws Exception {
        signIn("alice", "alice-pass-1");
        // A one-element array lets the anonymous subclass keep a call count, shared by every
        // getPosts call made on this repository.
        int[] served = {0};
        // Replaces the static instance field of AppRepository by reflection, so code that reads
        // that field gets this overriding subclass.
        setStatic(AppRepository.class, "instance", new AppRepository() {
            @Override
            public Observable<PostResult> getPosts(String userId, String nextMaxId) {
                // Post-increment means pages=2 passes calls 0 and 1 to the real feed and fails
                // call 2 and every later call with an IOException. With pages=0 the very first
                // call already fails.
                return served[0]++ < pages ? super.getPosts(userId, nextMaxId) : Observable.error(new IOException("feed unavailable"));
            }
        });
    }

    /**
     * Used by the fallback and rotation tests. Whatever source serves the pages, the list must end
     * at exactly 22 rows, so a page served twice after a switch would show up as a larger count.
     */
    private static void assertScrollsToAll22(RecyclerView list) {
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= 22;
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void failedFeedSwitchesToTheProfilePageAndGraphQLPages() throws Exception {
        feedFailsAfter(0);
        assertScrollsToAll22(open(PostMediaActivity.class, nora(server.baseUrl())).findViewById(R.id.recyclerView));
    }

    @Test
    public void aFeedFailingAfterTwoPagesRestartsOnGraphQLWithoutRepeats() throws Exception {
        feedFailsAfter(2);
        assertScrollsToAll22(open(PostMediaActivity.class, nora(server.baseUrl())).findViewById(R.id.recyclerView));
    }

    @Test
    public void rotatingKeepsPagingOnGraphQL() throws Exception {
        feedFailsAfter(0);
        // Requests are parked on this scheduler until triggerActions runs them, so the test
        // decides what happens before and after the recreate.
        TestScheduler requests = holdRequests();
        ActivityController<PostMediaActivity> screen = Robolectric.buildActivity(PostMediaActivity.class,
                new Intent().putExtra("EXTRA_USER", nora(server.baseUrl()))).setup();
        // Each poll runs the queued work, so at least four rows of the first page are shown before
        // the rotation.
        waitUntil(() -> {
            requests.triggerActions();
            return ScreenHelper.list(screen.get()).getAdapter().getItemCount() >= 4;
        });
        // Recreating acts as a configuration change mid-paging, after the feed has already failed.
        // The recreated instance must still reach all 22 rows.
        screen.recreate();
        // The queued actions are run again after releaseRequests, so no work parked during the
        // recreate is left pending.
        releaseRequests();
        requests.triggerActions();
        assertScrollsToAll22(ScreenHelper.list(screen.get()));
    }

    @Test
    public void rotatingWhileTheFirstPageLoadsLoadsItAgain() {
        signIn("alice", "alice-pass-1");
        TestScheduler requests = holdRequests();
        // Building, setting up and recreating in one chain means the first page is still queued
        // when the first instance goes away. The new instance must request it again and show at
        // least four rows.
        PostMediaActivity activity = Robolectric.buildActivity(PostMediaActivity.class,
                new Intent().putExtra("EXTRA_USER", nora(server.baseUrl()))).setup().recreate().get();
        requests.triggerActions();
        waitUntil(() -> ScreenHelper.list(activity).getAdapter().getItemCount() >= 4);
    }

    @Test
    public void aShorterListReplacesTheShownPosts() {
        RecyclerView list = openNora().findViewById(R.id.recyclerView);
        assertScrollsToAll22(list);
        // A single post made directly in the test, bypassing the server, with no child items.
        PostData post = new PostData(Pair.create(1, server.baseUrl() + "/media/red.jpg"), new ArrayList<>());
        ((PostAdapter) list.getAdapter()).setPosts(new ArrayList<>(Collections.singletonList(post)));
        // Row 0 is fetched first so the list is laid out against the new data before its children
        // are counted. One child means the old rows are gone.
        ScreenHelper.row(list, 0);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void closesWithoutAUser() {
        // There is no EXTRA_USER extra here, and the screen must get through setup and destroy
        // without throwing.
        Robolectric.buildActivity(PostMediaActivity.class).setup().destroy();
    }

    @Test
    public void badgeTellsTheMediaType() {
        RecyclerView list = openNora().findViewById(R.id.recyclerView);
        // Nine rows are needed because the carousel checked below sits at position 8.
        waitUntil(() -> list.getAdapter().getItemCount() >= 9);

        assertEquals(View.GONE, badge(list, 0).getVisibility()); // photo
        assertBadge(R.drawable.ic_live_tv_black_24dp, badge(list, 1)); // IGTV
        assertBadge(R.drawable.ic_reels_fill_24, badge(list, 2)); // reel
        assertBadge(R.drawable.ic_play_white_24dp, badge(list, 3)); // other video
        assertBadge(R.drawable.ic_arrange_bring_forward_white_24dp, badge(list, 8)); // carousel
    }

    @Test
    public void tapOpensEveryItemOfThePost() {
        PostMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 9);

        click(list, 8); // "Weekend trip", three items

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen reads a static list. Three entries means every child of the carousel
        // was passed, and the second of them must be the video.
        assertEquals(3, MediaDetailActivity.urlDataList.size());
        assertTrue(MediaDetailActivity.urlDataList.get(1).isHasVideo());
    }

    @Test
    public void longPressSavesEveryItemAfterThePermission() {
        PostMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 9);

        // The long press leads to the save choice. saveAndGrant confirms it with the storage
        // permission, after which downloads lists the URLs fetched.
        longClick(list, 8);
        saveAndGrant(activity);

        String media = server.baseUrl() + "/media/";
        // Downloads follow the carousel's own item order, video included, with exactly one URL per
        // item.
        assertEquals(java.util.Arrays.asList(media + "yellow.jpg", media + "clip.mp4", media + "orange.jpg"), downloads());
    }

    @Test
    public void titleOpensTheProfileAndBackLeaves() {
        PostMediaActivity activity = openNora();

        tap(activity.findViewById(R.id.txtTitle));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        // The title opens a view intent for the owner's web profile address, which is the username
        // followed by a trailing slash.
        assertEquals("https://www.instagram.com/nora.lake/", profile.getDataString());

        // No interstitial was loaded here, so back just closes the screen.
        tap(activity.findViewById(R.id.btnBackArrow));
        assertTrue(activity.isFinishing());
    }

    /**
     * Scrolls the row into place and idles the main looper so its view holder is bound before the
     * badge is looked up. findViewHolderForAdapterPosition returns null for a row that has not
     * been laid out.
     */
    private static ImageView badge(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageVideoIcon);
    }

    /**
     * Checks a visible badge by the resource id its drawable was created from, through
     * Robolectric's drawable shadow. A wrong icon therefore fails even when some icon is shown.
     */
    private static void assertBadge(int drawable, ImageView badge) {
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertNotNull(badge.getDrawable());
        assertEquals(drawable, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }
}
