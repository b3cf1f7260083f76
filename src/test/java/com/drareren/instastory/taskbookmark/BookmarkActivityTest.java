/*
 * Tests the bookmarks screen, seeded with two bookmarks after alice signs in. It checks
 * newest-first order and the three sort settings. It checks that a tap and the long-press menu
 * open screens and record a visit, and that toggling a bookmark broadcasts
 * ACTION_REFRESH_TRAY_STORY. It checks that the avatar opens the profile URL and that the list
 * reloads on ACTION_REFRESH_BOOKMARK_USER. It also checks that taps on a row whose list was just
 * replaced are ignored, and that a set premium flag is cleared with the ad view hidden. open waits
 * for both seeded rows before any row is touched.
 */
package com.drareren.instastory.taskbookmark;

import static com.drareren.instastory.ScreenHelper.assertOpened;
import static com.drareren.instastory.ScreenHelper.chooseMenuItem;
import static com.drareren.instastory.ScreenHelper.list;
import static com.drareren.instastory.ScreenHelper.recentPks;
import static com.drareren.instastory.ScreenHelper.row;
import static com.drareren.instastory.ScreenHelper.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskbigprofile.BigProfileActivity;
import com.drareren.instastory.taskigtv.IGTVMediaActivity;
import com.drareren.instastory.taskposts.PostMediaActivity;
import com.drareren.instastory.taskreels.ReelsMediaActivity;
import com.drareren.instastory.taskreelsmedia.ReelMediaActivity;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.storysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookmarkActivityTest extends AppTestCase {

    private AppRepository repository;

    @Before
    public void bookmarkTwo() {
        signIn("alice", "alice-pass-1");
        repository = AppRepository.getInstance();
        // Inserted before mia_paints, so nora.lake is the older bookmark and comes second in
        // newest-first order.
        repository.insertUser(user("1002", "nora.lake"));
        repository.insertUser(user("1006", "mia_paints"));
    }

    private BookmarkActivity open() {
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        // Waiting on the adapter count makes sure both rows are bound before the tests index rows
        // 0 and 1.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 2);
        return activity;
    }

    private static String userNameAt(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtUserName)).getText().toString();
    }

    @Test
    public void listsTheBookmarksNewestFirst() {
        RecyclerView list = list(open());
        assertEquals("mia_paints", userNameAt(list, 0));
        assertEquals("nora.lake", userNameAt(list, 1));
    }

    @Test
    public void bookmarkSortOrders() {
        repository.insertUser(user("1003", "sam_rivers"));
        List<List<String>> orders = new ArrayList<>();
        // A fresh activity is built for each sort value, so each list is loaded under that
        // setting.
        for (int sortBy = 0; sortBy < 3; sortBy++) {
            AppPreferences.getInstance().setSortBookmarkBy(sortBy);
            BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
            RecyclerView list = list(activity);
            waitUntil(() -> list.getAdapter().getItemCount() == 3);
            orders.add(Arrays.asList(userNameAt(list, 0), userNameAt(list, 1), userNameAt(list, 2)));
        }
        // Value 0 puts sam_rivers, added last, first, so it sorts newest first.
        assertEquals(Arrays.asList("sam_rivers", "mia_paints", "nora.lake"), orders.get(0));
        // Value 1 sorts usernames A to Z, and value 2 sorts them Z to A.
        assertEquals(Arrays.asList("mia_paints", "nora.lake", "sam_rivers"), orders.get(1));
        assertEquals(Arrays.asList("sam_rivers", "nora.lake", "mia_paints"), orders.get(2));
    }

    @Test
    public void tapOpensTheUserAndRecordsTheVisit() {
        BookmarkActivity activity = open();
        row(list(activity), 1).performClick();
        assertOpened(activity, ReelMediaActivity.class, "1002");
        // Tapping also records the visit, so 1002 becomes the only recent pk.
        assertEquals(Arrays.asList("1002"), recentPks());
    }

    @Test
    public void unbookmarkAndRebookmarkTellTheTray() {
        List<Intent> told = new ArrayList<>();
        // A receiver on the app's LocalBroadcastManager counts each tray refresh the screen sends.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("ACTION_REFRESH_TRAY_STORY"));
        BookmarkActivity activity = open();
        // Row 0 is mia_paints; this click removes the bookmark, and the row stays on screen so the
        // next click can add it back.
        row(list(activity), 0).findViewById(R.id.btnBookmark).performClick();
        waitUntil(() -> told.size() == 1);
        assertFalse(repository.isUserExists("1006"));

        row(list(activity), 0).findViewById(R.id.btnBookmark).performClick();
        waitUntil(() -> told.size() == 2);
        assertTrue(repository.isUserExists("1006"));
    }

    @Test
    public void quickMenuOpensEachScreenWithTheUser() {
        BookmarkActivity activity = open();
        Class<?>[] screens = {PostMediaActivity.class, IGTVMediaActivity.class, ReelsMediaActivity.class, BigProfileActivity.class};
        for (int which = 0; which < screens.length; which++) {
            row(list(activity), 1).performLongClick();
            chooseMenuItem(which);
            assertOpened(activity, screens[which], "1002");
        }
        // Four menu choices on the same user leave a single visit row, because a repeat visit
        // replaces the row for that pk.
        assertEquals(Arrays.asList("1002"), recentPks());
    }

    @Test
    public void avatarOpensTheInstagramProfile() {
        BookmarkActivity activity = open();
        row(list(activity), 1).findViewById(R.id.profilePicImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The profile URL is the site root with the username and a trailing slash.
        assertEquals("https://www.instagram.com/nora.lake/", intent.getDataString());
    }

    @Test
    public void reloadsWhenBookmarksChangeElsewhere() {
        BookmarkActivity activity = open();
        repository.insertUser(user("1003", "sam_rivers"));
        // After the broadcast the list reloads, and sam_rivers, the newest bookmark, shows at the
        // top.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_REFRESH_BOOKMARK_USER"));
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 3);
        assertEquals("sam_rivers", userNameAt(list(activity), 0));
    }

    @Test
    public void aTapOnARowJustRefreshedIsIgnored() {
        BookmarkActivity activity = open();
        // The row view is held before the list is replaced, so the clicks below reach a row that
        // no longer matches the new data.
        View shownRow = row(list(activity), 1);

        // A reloaded list arrives, and the row is tapped before the list lays it out again.
        activity.showBookmarks(new ArrayList<>(Arrays.asList(user("1006", "mia_paints"), user("1002", "nora.lake"))));
        shownRow.performClick();
        shownRow.performLongClick();
        shownRow.findViewById(R.id.btnBookmark).performClick();
        shownRow.findViewById(R.id.profilePicImage).performClick();

        // None of the four actions started a screen, showed a menu dialog, or removed nora.lake's
        // bookmark.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(repository.isUserExists("1002"));
    }

    @Test
    public void opensAsNotPremiumWithoutAnAd() {
        // The premium flag is set before opening; the wait below shows the screen clears it, and
        // the ad view stays hidden.
        AppPreferences.getInstance().setPremiumVersion(true);
        BookmarkActivity activity = open();
        waitUntil(() -> !AppPreferences.getInstance().isPremiumVersion());
        assertEquals(View.GONE, activity.findViewById(R.id.nativeAdView).getVisibility());
    }
}
