/*
 * Robolectric tests for one user's stories screen, opened as a tray row tap would open it, with a
 * user id and a name. The screen shows a grid of stories above a row of highlights, plus a
 * bookmark menu item. Tests cover single and save-all downloads, the full-screen tap, sort order
 * from preferences and a fallback when the API rejects the session. Every test signs in first.
 * openNora fills the activity and both list fields and waits for exact counts, three stories and
 * two highlights, so later checks can index rows directly.
 */
package com.drareren.instastory.taskreelsmedia;

import static com.drareren.instastory.ScreenHelper.downloads;
import static com.drareren.instastory.ScreenHelper.grantStorage;
import static com.drareren.instastory.ScreenHelper.row;
import static com.drareren.instastory.ScreenHelper.storiesIntent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskbookmark.BookmarkActivity;
import com.drareren.instastory.taskhighlightreelsmedia.HighlightReelMediaActivity;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ReelMediaActivityTest extends AppTestCase {

    /**
     * Set by openNora, or by a test that builds the screen itself. JUnit makes a new test object
     * for each test, so nothing carries over between tests.
     */
    private ReelMediaActivity activity;
    private RecyclerView grid;
    private RecyclerView highlights;

    @Before
    public void signInAsAlice() {
        signIn("alice", "alice-pass-1");
    }

    /** Opens nora.lake's stories as a row tap does and waits for the grid and the highlights. */
    private void openNora() {
        activity = Robolectric.buildActivity(ReelMediaActivity.class, storiesIntent("1002", "nora.lake")).setup().get();
        grid = activity.findViewById(R.id.recyclerView);
        highlights = activity.findViewById(R.id.highlightRecyclerView);
        // The wait is for exact counts, not minimums, so a duplicated story or highlight would
        // keep it from finishing.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3 && highlights.getAdapter().getItemCount() == 2);
    }

    private List<UrlData> shownStories() {
        // Returns the adapter's own list, which the tap test compares by identity with the detail
        // screen's static list.
        return ((ReelMediaAdapter) grid.getAdapter()).getItems();
    }

    private Menu menu() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The bookmark and save-all items live on the toolbar, so the tests check and trigger them
        // through its menu.
        return toolbar.getMenu();
    }

    @Test
    public void showsTheUsersStories() {
        openNora();
        assertEquals("nora.lake", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoMedia).getVisibility());
        // Newest first (SORT_MEDIA_BY 0); the middle one is the video.
        assertTrue(shownStories().get(0).getPhotoLinkOrigin().endsWith("/media/purple.jpg"));
        assertTrue(shownStories().get(1).isHasVideo());
        // The badge on the middle row shows that the video flag reaches the bound view.
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.imageVideoIcon).getVisibility());
    }

    @Test
    public void aUserWithoutStoriesShowsTheEmptyState() {
        // This user id has no stories. The empty text must show and the highlight row must be
        // hidden.
        activity = Robolectric.buildActivity(ReelMediaActivity.class, storiesIntent("1007", "quiet.owl")).setup().get();
        waitUntil(() -> activity.findViewById(R.id.txtNoMedia).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.highlightRecyclerView).getVisibility());
    }

    @Test
    public void aHighlightTapOpensItsItems() {
        openNora();
        assertEquals(View.VISIBLE, highlights.getVisibility());
        assertEquals("Travel", ((TextView) row(highlights, 0).findViewById(R.id.txtHighlightTitle)).getText().toString());

        // Taps the second highlight. The extras must carry its id in the prefixed form, its title
        // and the owner's username.
        row(highlights, 1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HighlightReelMediaActivity.class.getName(), started.getComponent().getClassName());
        HighlightTitleItem item = started.getParcelableExtra("EXTRA_HIGHLIGHT_TITLE_ITEM");
        assertEquals("highlight:17900000000000002", item.getHighlightId());
        assertEquals("Food", item.getTitle());
        assertEquals("nora.lake", started.getStringExtra("EXTRA_USER"));
    }

    @Test
    public void theBookmarkMenuFollowsAndChangesTheUserTable() {
        // Bookmarks the user before either screen opens, so the bookmarks list starts with one row
        // and the menu item should start checked.
        User nora = new User();
        nora.setPk("1002");
        nora.setUsername("nora.lake");
        AppRepository.getInstance().insertUser(nora);
        // The bookmarks screen is kept alive beside the stories screen to show that it reloads
        // when the menu changes the user table.
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        RecyclerView bookmarkList = bookmarks.findViewById(R.id.recyclerView);
        waitUntil(() -> bookmarkList.getAdapter().getItemCount() == 1);

        openNora();
        waitUntil(() -> menu().findItem(R.id.action_bookmark).isChecked());

        // Toggling the checked item deletes the user. The table, the check mark and the other
        // screen's list must all follow.
        menu().performIdentifierAction(R.id.action_bookmark, 0);
        waitUntil(() -> !AppRepository.getInstance().isUserExists("1002"));
        waitUntil(() -> !menu().findItem(R.id.action_bookmark).isChecked());
        // The bookmarks screen heard the change and reloaded.
        waitUntil(() -> bookmarkList.getAdapter().getItemCount() == 0);

        // Toggling again reinserts the user and brings all three back.
        menu().performIdentifierAction(R.id.action_bookmark, 0);
        waitUntil(() -> AppRepository.getInstance().isUserExists("1002"));
        waitUntil(() -> menu().findItem(R.id.action_bookmark).isChecked());
        waitUntil(() -> bookmarkList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aLongPressDownloadsTheStoryAfterThePermission() {
        openNora();

        // Without storage permission the long press only requests it, and nothing is downloaded
        // yet.
        row(grid, 0).performLongClick();
        assertEquals(0, downloads().size());
        assertArrayEquals(Permissions.storagePermissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The permission is granted in the shadow first, then the result is delivered by hand with
        // request code 1 and both grants. The pending story download then runs.
        grantStorage();
        activity.onRequestPermissionsResult(1, Permissions.storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(1, downloads().size());
        // The single download is the origin photo link of the long-pressed first story.
        assertEquals(shownStories().get(0).getPhotoLinkOrigin(), downloads().get(0));
    }

    @Test
    public void saveAllDownloadsEveryStory() {
        // Permission is granted before opening, so save-all can download at once.
        grantStorage();
        openNora();

        menu().performIdentifierAction(R.id.action_save_all, 0);

        // Downloads follow the shown order, using the video link for the video and the origin
        // photo link for the other two.
        waitUntil(() -> downloads().size() == 3);
        assertEquals(shownStories().get(0).getPhotoLinkOrigin(), downloads().get(0));
        assertEquals(shownStories().get(1).getVideoLink(), downloads().get(1));
        assertEquals(shownStories().get(2).getPhotoLinkOrigin(), downloads().get(2));
    }

    @Test
    public void aTapOpensTheStoryFullScreen() {
        openNora();

        row(grid, 2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), started.getComponent().getClassName());
        // The position is the tapped row. The list is handed over as the same object, not a copy.
        assertEquals(2, started.getIntExtra("EXTRA_POSITION", -1));
        assertSame(shownStories(), MediaDetailActivity.urlDataList);
    }

    @Test
    public void sortMediaByOrdersTheStories() {
        // With sort value 1 the grid keeps the server's order, which puts first the story that the
        // default order shows last.
        AppPreferences.getInstance().setSortMediaBy(1);
        openNora();
        // Server order: oldest first.
        assertTrue(shownStories().get(0).getPhotoLinkOrigin().endsWith("/media/yellow.jpg"));
        assertTrue(shownStories().get(2).getPhotoLinkOrigin().endsWith("/media/purple.jpg"));
    }

    @Test
    public void storiesAndHighlightsFallBackToGraphQl() {
        // The API refuses the session while the web side (GraphQL) still takes it.
        AppRepository.getInstance().updateHeaders(new String[]{"cookie", "sessionid=revoked"});
        // The same story order, with the video in the middle, shows that the fallback yields the
        // same stories.
        openNora();
        assertTrue(shownStories().get(0).getPhotoLinkOrigin().endsWith("/media/purple.jpg"));
        assertTrue(shownStories().get(1).isHasVideo());
        // GraphQL highlight ids are the bare numbers.
        row(highlights, 0).performClick();
        HighlightTitleItem item = shadowOf(activity).getNextStartedActivity().getParcelableExtra("EXTRA_HIGHLIGHT_TITLE_ITEM");
        assertEquals("17900000000000001", item.getHighlightId());

        // The setting sends both loads to GraphQL first even when the API works.
        AppPreferences.getInstance().setFixStoryNotFound(true);
        // Headers are re-applied from the repository's own getHeaders before reopening. The
        // bare-number highlight id then shows that the GraphQL path was taken.
        AppRepository.getInstance().updateHeaders(AppRepository.getInstance().getHeaders());
        openNora();
        row(highlights, 0).performClick();
        item = shadowOf(activity).getNextStartedActivity().getParcelableExtra("EXTRA_HIGHLIGHT_TITLE_ITEM");
        assertEquals("17900000000000001", item.getHighlightId());
    }
}
