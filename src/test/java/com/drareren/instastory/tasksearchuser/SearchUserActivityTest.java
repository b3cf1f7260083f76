/*
 * Robolectric tests for the user search screen. They cover typing into the toolbar's SearchView,
 * falling back to the web search when the API refuses the session, and back-to-back result
 * updates. They also cover the empty state and what a tap, a long-press menu, an avatar tap and
 * the overflow menu each open. A @Before signs in as alice for every test. Rows are read through
 * ScreenHelper's list and row helpers, and opened screens are checked with assertOpened against
 * the user's pk.
 */
package com.drareren.instastory.tasksearchuser;

import static com.drareren.instastory.ScreenHelper.assertOpened;
import static com.drareren.instastory.ScreenHelper.chooseMenuItem;
import static com.drareren.instastory.ScreenHelper.list;
import static com.drareren.instastory.ScreenHelper.recentPks;
import static com.drareren.instastory.ScreenHelper.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.data.source.model.searchuser.User;
import com.drareren.instastory.mostrecentvisitedtask.MostRecentActivity;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskbigprofile.BigProfileActivity;
import com.drareren.instastory.taskigtv.IGTVMediaActivity;
import com.drareren.instastory.taskposts.PostMediaActivity;
import com.drareren.instastory.taskreels.ReelsMediaActivity;
import com.drareren.instastory.taskreelsmedia.ReelMediaActivity;
import com.drareren.storysaver.R;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchUserActivityTest extends AppTestCase {

    @Before
    public void signInAlice() {
        signIn("alice", "alice-pass-1");
    }

    private static SearchUserActivity open() {
        return Robolectric.buildActivity(SearchUserActivity.class).setup().get();
    }

    /** Types into the toolbar's search box and waits for the answer to be shown. */
    private static RecyclerView search(SearchUserActivity activity, String text, int expectedRows) {
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar's search item. setQuery is called with
        // submit false, so the search must start from the text change alone.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(text, false);
        RecyclerView list = list(activity);
        // Waits for both the expected row count and a progress bar that is no longer visible, so
        // the list is not read while a search is still running.
        waitUntil(() -> list.getAdapter().getItemCount() == expectedRows
                && activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return list;
    }

    private static TextView userName(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.txtUserName);
    }

    @Test
    public void typedTextListsMatchingUsersWithTheVerifiedBadge() {
        RecyclerView list = search(open(), "o", 4);
        Set<String> badged = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            TextView name = userName(list, i);
            // Index 2 of the relative compound drawables is the end drawable. Only names that
            // carry one there are collected as badged.
            if (name.getCompoundDrawablesRelative()[2] != null) {
                badged.add(name.getText().toString());
            }
        }
        // Of the four users matching o, exactly nora.lake and theo.k carry the badge.
        assertEquals(new HashSet<>(Arrays.asList("nora.lake", "theo.k")), badged);
    }

    @Test
    public void apiErrorFallsBackToTheWebSearch() {
        // The API session is refused; the web search still has the stored session cookie.
        AppRepository.getInstance().updateHeaders(new String[]{"cookie", "sessionid=expired"});
        RecyclerView list = search(open(), "nora", 1);
        assertEquals("nora.lake", userName(list, 0).getText().toString());
    }

    private static List<User> users(String... usernames) {
        List<User> users = new ArrayList<>();
        for (String username : usernames) {
            User user = new User();
            // Each pk is the username plus -pk, so the fake users never share a pk.
            user.setPk(username + "-pk");
            user.setUsername(username);
            users.add(user);
        }
        return users;
    }

    @Test
    public void twoAnswersInQuickSuccessionShowTheLastOne() {
        SearchUserActivity activity = open();
        RecyclerView list = list(activity);
        activity.showUsers(users("nora.lake", "sam_rivers"));
        // Binding row 1 makes sure the two-row result has been shown before the next two updates
        // arrive.
        row(list, 1);

        // Two updates come back to back, and the list must settle on the last one: a single
        // nora.lake row, not sam_rivers.
        activity.showUsers(users("sam_rivers"));
        activity.showUsers(users("nora.lake"));

        waitUntil(() -> list.getAdapter().getItemCount() == 1 && "nora.lake".equals(userName(list, 0).getText().toString()));
    }

    @Test
    public void noMatchShowsNoSearchFound() {
        SearchUserActivity activity = open();
        search(activity, "zzzz", 0);
        waitUntil(() -> activity.findViewById(R.id.txtNoSearchFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tapOpensTheStoriesScreenAndRecordsTheVisit() {
        SearchUserActivity activity = open();
        row(search(activity, "sam", 1), 0).performClick();
        // The single match for sam has pk 1003, and the tap stores it as the only recent visit.
        assertOpened(activity, ReelMediaActivity.class, "1003");
        assertEquals(Arrays.asList("1003"), recentPks());
    }

    @Test
    public void quickMenuOpensEachScreenWithTheUser() {
        SearchUserActivity activity = open();
        RecyclerView list = search(activity, "sam", 1);
        Class<?>[] screens = {PostMediaActivity.class, IGTVMediaActivity.class, ReelsMediaActivity.class, BigProfileActivity.class};
        // The loop long-presses again on each round because choosing an item leaves the menu. Menu
        // index which must open screens[which] with pk 1003.
        for (int which = 0; which < screens.length; which++) {
            row(list, 0).performLongClick();
            chooseMenuItem(which);
            assertOpened(activity, screens[which], "1003");
        }
    }

    @Test
    public void avatarOpensTheProfileInACustomTab() {
        SearchUserActivity activity = open();
        row(search(activity, "sam", 1), 0).findViewById(R.id.profilePicImage).performClick();
        // The avatar opens the user's profile page as a custom tab, which shows in the
        // EXTRA_SESSION extra on the started intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.instagram.com/sam_rivers/", intent.getDataString());
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void menuOpensRecentlyVisited() {
        SearchUserActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.nav_most_recent_visited);
        assertEquals(MostRecentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsASnackbarToWifiSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection from the start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchUserActivity activity = open();
        // Idling lets the snackbar be added to the decor view before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        TextView text = decor.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(text);
        assertEquals(activity.getString(R.string.no_internet_connection), text.getText().toString());
        // Tapping the snackbar's action must start the Wi-Fi settings screen.
        decor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
