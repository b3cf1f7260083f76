/*
 * Robolectric tests for the saved-posts grid of a signed-in account. They cover the first page,
 * paging on scroll up to ten posts, opening a post, and downloading every item of a long-pressed
 * post. They also cover falling back to the web pages when the API rejects the session or fails
 * part way. The helpers build the screen from an EXTRA_USER intent, scroll the RecyclerView until
 * the adapter reaches a count, and read back either the list MediaDetailActivity was given or the
 * requests the shadow DownloadManager recorded. Several tests hold requests on a TestScheduler so
 * that a recreate happens while a page is pending, then check the grid still ends at exactly ten
 * posts.
 */
package com.drareren.instastory.tasksaved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.data.source.model.saved.SavedResult;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.storysaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.schedulers.TestScheduler;

public class SavedMediaActivityTest extends AppTestCase {

    /** Opens the screen as the drawer's "saved" item does, with the signed-in account. */
    private static SavedMediaActivity openSaved() {
        return savedScreen().get();
    }

    /**
     * Returns the controller rather than the activity so tests can call recreate on it. The
     * account has pk 1001 and username alice, and that username is expected as the screen title.
     */
    private static ActivityController<SavedMediaActivity> savedScreen() {
        User account = new User();
        account.setPk("1001");
        account.setUsername("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedMediaActivity.class).putExtra("EXTRA_USER", account);
        return Robolectric.buildActivity(SavedMediaActivity.class, intent).setup();
    }

    /** Scrolls the grid to its end until it holds the given number of posts. */
    private static RecyclerView scrollUntil(SavedMediaActivity activity, int posts) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Each poll scrolls to the current last item so that the grid's end-of-list paging can
        // fire. The check uses >= so that overshooting still ends the wait; callers that need an
        // exact count assert it afterwards.
        waitUntil(() -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return grid.getAdapter().getItemCount() >= posts;
        });
        return grid;
    }

    /** Keeps scrolling past the end for a while: no further page may arrive. */
    private static void assertNoMoreLoads(SavedMediaActivity activity, int posts) throws InterruptedException {
        RecyclerView grid = scrollUntil(activity, posts);
        // Runs twenty rounds of scroll, looper idle and a 50 ms sleep, about one second in all,
        // giving background page loads time to arrive. The count must still equal posts, so any
        // extra page fails the test.
        for (int i = 0; i < 20; i++) {
            grid.scrollToPosition(posts - 1);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(posts, grid.getAdapter().getItemCount());
    }

    /** Taps a post and returns the items the full-screen viewer was opened with. */
    private static List<UrlData> tap(SavedMediaActivity activity, int position) {
        // Scrolling until position + 1 items exist makes sure the row is bound before its view
        // holder is looked up. Otherwise findViewHolderForAdapterPosition could return null.
        scrollUntil(activity, position + 1).findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MediaDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // urlDataList is a static field on MediaDetailActivity, read once the start has been
        // recorded.
        return MediaDetailActivity.urlDataList;
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The files the download manager was asked for, by their names in the URL. */
    private static List<String> downloadedFiles() {
        List<String> files = new ArrayList<>();
        // The requests are read in the order they were made, so tests can compare against an
        // ordered list.
        for (int i = 0; i < downloads().getRequestCount(); i++) {
            files.add(file(shadowOf(downloads().getRequest(i)).getUri().toString()));
        }
        return files;
    }

    private static String file(String url) {
        // Keeps the text after the last slash, so a/b/blue.jpg gives blue.jpg. A string with no
        // slash comes back whole, because lastIndexOf returns -1 and substring(0) is used.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void showsTheSavedPostsAndOpensOne() {
        signIn("alice", "alice-pass-1");
        SavedMediaActivity activity = openSaved();
        assertEquals("alice", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        List<UrlData> opened = tap(activity, 0);
        assertEquals(1, opened.size());
        assertEquals("nora.lake", opened.get(0).getUserName());
        assertEquals("blue.jpg", file(opened.get(0).getPhotoLinkOrigin()));
    }

    @Test
    public void loadsMorePagesOnScrolling() {
        signIn("alice", "alice-pass-1");
        RecyclerView grid = scrollUntil(openSaved(), 10);
        assertEquals(10, grid.getAdapter().getItemCount());
    }

    @Test
    public void fetchesAPostKnownOnlyByShortcodeBeforeOpeningIt() {
        signIn("alice", "alice-pass-1");
        AppPreferences.getInstance().setFixStoryNotFound(true);
        // With fix-story-not-found on, the third post is opened after a fetch by shortcode. The
        // viewer gets three items in order: a photo, a video and a captioned photo.
        List<UrlData> opened = tap(openSaved(), 2);
        assertEquals(3, opened.size());
        assertEquals("yellow.jpg", file(opened.get(0).getPhotoLinkOrigin()));
        assertEquals("clip.mp4", file(opened.get(1).getVideoLink()));
        assertEquals("orange.jpg", file(opened.get(2).getPhotoLinkOrigin()));
        assertEquals("Weekend trip", opened.get(2).getCaption());
    }

    @Test
    public void downloadsEveryItemOfALongPressedPost() {
        signIn("alice", "alice-pass-1");
        grantStorage();
        // Position 2 is the same three-item post, and the long press queues one download request
        // per item, in order.
        scrollUntil(openSaved(), 3).findViewHolderForAdapterPosition(2).itemView.performLongClick();

        assertEquals(Arrays.asList("yellow.jpg", "clip.mp4", "orange.jpg"), downloadedFiles());
        ShadowDownloadManager.ShadowRequest video = shadowOf(downloads().getRequest(1));
        assertEquals("Story Saver nora.lake", video.getTitle().toString());
        // The description must be StorySaver_ followed by a four-digit group and five two-digit
        // groups joined by underscores, ending in .mp4, for example
        // StorySaver_0000_00_00_00_00_00.mp4.
        assertTrue(video.getDescription().toString().matches("StorySaver_\\d{4}(_\\d{2}){5}\\.mp4"));
    }

    @Test
    public void fallsBackToTheWebPagesWhenTheApiFails() {
        signIn("alice", "alice-pass-1");
        grantStorage();
        // The API no longer takes the session; the web pages still do.
        AppRepository.getInstance().updateHeaders(new String[]{"cookie", "sessionid=expired"});
        RecyclerView grid = scrollUntil(openSaved(), 10);
        assertEquals(10, grid.getAdapter().getItemCount());

        // The web pages name each post by its shortcode only; a long press fetches it first.
        grid.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        // Waits for exactly two requests, because the post is fetched by shortcode before its
        // downloads are queued, and that takes extra time.
        waitUntil(() -> downloadedFiles().size() == 2);
        assertEquals(Arrays.asList("red.jpg", "purple.jpg"), downloadedFiles());
    }

    @Test
    public void stopsAfterTheLastPage() throws Exception {
        signIn("alice", "alice-pass-1");
        // Runs twice, with fix-story-not-found off and then on, so that both loading paths are
        // checked for stopping at ten.
        assertNoMoreLoads(openSaved(), 10);
        AppPreferences.getInstance().setFixStoryNotFound(true);
        assertNoMoreLoads(openSaved(), 10);
    }

    @Test
    public void rotatingWhileTheFirstPageLoadsLoadsItAgain() {
        signIn("alice", "alice-pass-1");
        // The tests hold requests on the returned TestScheduler until triggerActions is called.
        // Because recreate happens before any answer arrives, the new activity must end up with
        // the first page itself.
        TestScheduler requests = holdRequests();
        SavedMediaActivity activity = savedScreen().recreate().get();
        requests.triggerActions();
        scrollUntil(activity, 4);
    }

    @Test
    public void rotatingKeepsPagingOnTheWebPages() {
        signIn("alice", "alice-pass-1");
        AppRepository.getInstance().updateHeaders(new String[]{"cookie", "sessionid=expired"});
        TestScheduler requests = holdRequests();
        ActivityController<SavedMediaActivity> screen = savedScreen();
        // Triggers pending actions repeatedly until at least four posts are shown, so the web-page
        // path has served a page before the rotation.
        waitUntil(() -> {
            requests.triggerActions();
            return ((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 4;
        });
        screen.recreate();
        // After the recreate, requests are released and the pending ones are triggered, and paging
        // must still reach exactly ten.
        releaseRequests();
        requests.triggerActions();
        assertEquals(10, scrollUntil(screen.get(), 10).getAdapter().getItemCount());
    }

    @Test
    public void anApiFailingAfterTwoPagesRestartsOnTheWebPagesWithoutRepeats() throws Exception {
        signIn("alice", "alice-pass-1");
        // A one-element array lets the anonymous subclass count calls through a captured,
        // effectively final reference.
        int[] served = {0};
        setStatic(AppRepository.class, "instance", new AppRepository() {
            @Override
            public Observable<SavedResult> getSavedMedia(String maxId) {
                // The first two calls return real API pages and every later call fails with an
                // IOException. The screen must then carry on from the web pages and stop at
                // exactly ten posts.
                return served[0]++ < 2 ? super.getSavedMedia(maxId) : Observable.error(new IOException("rate-limited"));
            }
        });
        assertNoMoreLoads(openSaved(), 10);
    }
}
