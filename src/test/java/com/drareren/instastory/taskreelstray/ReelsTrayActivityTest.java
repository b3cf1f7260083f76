/*
 * Robolectric tests for the main tray screen, which lists followed users with stories for the
 * stored session, and for its presenter. openTray builds and sets up the activity and waits until
 * rows appear or the no-story text shows. row lays the list out at a fixed 1080 by 1920 size so
 * holders exist, and rowNames reads the shown usernames through it. Tests cover loading, refresh
 * under another session, taps, the long-press menu, drawer navigation, bookmarks, the GraphQL
 * fallback, offline mode, night mode, racing updates and sort orders. Some drive
 * ReelsTrayPresenterImpl directly, with a dynamic proxy as its view.
 */
package com.drareren.instastory.taskreelstray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.authtask.LoginActivity;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.mostrecentvisitedtask.MostRecentActivity;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskaccount.AccountActivity;
import com.drareren.instastory.taskbigprofile.BigProfileActivity;
import com.drareren.instastory.taskbookmark.BookmarkActivity;
import com.drareren.instastory.taskigtvtool.IGTVToolActivity;
import com.drareren.instastory.taskreelsmedia.ReelMediaActivity;
import com.drareren.instastory.tasksaved.SavedMediaActivity;
import com.drareren.instastory.tasksearchuser.SearchUserActivity;
import com.drareren.instastory.tasksettings.SettingsActivity;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.storysaver.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ReelsTrayActivityTest extends AppTestCase {

    /**
     * The controller is kept so a test can send a new intent, or check whether the activity was
     * recreated.
     */
    private ActivityController<ReelsTrayActivity> controller;
    private ReelsTrayActivity activity;
    private RecyclerView list;

    private void openTray() {
        controller = Robolectric.buildActivity(ReelsTrayActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        TextView txtNoStory = activity.findViewById(R.id.txtNoStory);
        // Either outcome ends the wait, so the same helper serves both signed-in and fresh-install
        // tests.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 || txtNoStory.getVisibility() == View.VISIBLE);
    }

    private ReelsTrayStoryAdapter.ViewHolder row(int position) {
        // Measures and lays out by hand with exact specs so the RecyclerView binds holders.
        // Without this, findViewHolderForAdapterPosition returns null for rows not yet laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (ReelsTrayStoryAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        // Names follow adapter order. Tests compare them as sets when only membership matters and
        // as lists when order does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(row(i).txtUserName.getText().toString());
        }
        return names;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void saveAccount(String pk, String username) {
        // Stores an account record that carries the cookies from the current sign-in, so code
        // reading the account table finds a matching entry.
        AppRepository.getInstance().insertAccount(new Account.Builder().setPk(pk).setUsername(username)
                .setCookies(AppPreferences.getInstance().getCookies()).build());
    }

    @Test
    public void loadsTheFollowedUsersWithStoriesOfTheSignedInAccount() {
        signIn("alice", "alice-pass-1");
        openTray();

        // Compared as a set, so the check does not depend on the tray's sort order. Later checks
        // index by the position found.
        assertEquals(new HashSet<>(Arrays.asList("mia_paints", "nora.lake", "sam_rivers")), new HashSet<>(rowNames()));
        int nora = rowNames().indexOf("nora.lake");
        assertEquals("Nora Lake", row(nora).txtFullName.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.reloginLayout).getVisibility());
        assertEquals("no story time with the switch off", "", row(nora).txtLastTime.getText().toString());

        // With the setting on, reopening the tray shows a relative time ending in " ago" on the
        // first row.
        AppPreferences.getInstance().setShowLastPostTime(true);
        openTray();
        assertTrue(row(0).txtLastTime.isShown());
        assertTrue(row(0).txtLastTime.getText().toString().endsWith(" ago"));
    }

    @Test
    public void drawerHeaderShowsTheCurrentAccount() {
        signIn("alice", "alice-pass-1");
        saveAccount("1001", "alice");
        openTray();

        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView txtUserName = header.findViewById(R.id.txtUserName);
        // The header is filled in after the account is read, so the wait compares text rather than
        // visibility.
        waitUntil(() -> "alice".contentEquals(txtUserName.getText()));
    }

    @Test
    public void pullToRefreshReloadsWithTheSessionSavedLast() throws Exception {
        signIn("alice", "alice-pass-1");
        openTray();
        assertEquals(3, list.getAdapter().getItemCount());

        // Signing in as a second account after the tray has loaded changes only the stored
        // session. The refresh must pick it up.
        signIn("bruno", "bruno-pass-2");
        // The refresh listener is a private field of SwipeRefreshLayout. It is read by reflection
        // so onRefresh can be called without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeToRefresh))).onRefresh();

        // The second account's tray has two users, and one of them is the first account itself.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(new HashSet<>(Arrays.asList("alice", "nora.lake")), new HashSet<>(rowNames()));
    }

    @Test
    public void tappingAUserOpensTheChosenScreenAndRecordsTheVisit() {
        signIn("alice", "alice-pass-1");
        openTray();

        row(0).itemView.performClick();

        Intent intent = nextStarted();
        assertEquals(ReelMediaActivity.class.getName(), intent.getComponent().getClassName());
        BaseUser user = intent.getParcelableExtra("EXTRA_USER");
        assertEquals(rowNames().get(0), user.getUsername());
        // The visit is recorded when the recently visited query's cursor has at least one row.
        assertTrue(AppRepository.getInstance().getRecentlyVisited().toBlocking().first().run().moveToFirst());
    }

    @Test
    public void bookmarkButtonAddsAndRemovesTheRowsUser() {
        signIn("alice", "alice-pass-1");
        openTray();
        AppRepository repository = AppRepository.getInstance();
        String pk = firstRowPk();

        // Each tap toggles the bookmark: the first inserts the row's user into the user table, and
        // the second removes it.
        row(0).btnBookmark.performClick();
        waitUntil(() -> repository.isUserExists(pk));

        row(0).btnBookmark.performClick();
        waitUntil(() -> !repository.isUserExists(pk));
    }

    private String firstRowPk() {
        // The pk is not shown on screen, so it is read from the EXTRA_USER of the screen that a
        // tap starts. Reading it also takes that intent off the started-activity queue.
        row(0).itemView.performClick();
        BaseUser user = nextStarted().getParcelableExtra("EXTRA_USER");
        return user.getPk();
    }

    @Test
    public void avatarOpensTheUsersProfile() {
        signIn("alice", "alice-pass-1");
        openTray();

        row(0).profilePicImage.performClick();

        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The profile link is the web profile prefix, then the username, then a trailing slash.
        assertEquals(Uri.parse("https://www.instagram.com/" + rowNames().get(0) + "/"), intent.getData());
    }

    @Test
    public void longPressOpensTheQuickMenu() {
        signIn("alice", "alice-pass-1");
        openTray();

        row(0).itemView.performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The menu has four choices, and index 3 opens the large profile screen for the row's
        // user.
        assertEquals(4, menu.getAdapter().getCount());
        menu.performItemClick(null, 3, 3);

        Intent intent = nextStarted();
        assertEquals(BigProfileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rowNames().get(0), ((BaseUser) intent.getParcelableExtra("EXTRA_USER")).getUsername());
    }

    @Test
    public void searchButtonAndDrawerItemsOpenTheirScreens() {
        signIn("alice", "alice-pass-1");
        saveAccount("1001", "alice");
        openTray();

        // The search toolbar item opens user search.
        shadowOf(activity).clickMenuItem(R.id.btn_search_menu);
        assertEquals(SearchUserActivity.class.getName(), nextStarted().getComponent().getClassName());

        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        TextView headerName = navigationView.getHeaderView(0).findViewById(R.id.txtUserName);
        // Waiting for the header means the current account has been read. The saved-media item
        // needs it, because its intent carries that account's pk.
        waitUntil(() -> "alice".contentEquals(headerName.getText()));
        activity.onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_saved));
        Intent saved = nextStarted();
        assertEquals(SavedMediaActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals("1001", ((BaseUser) saved.getParcelableExtra("EXTRA_USER")).getPk());
        // Parallel arrays: the drawer item at index i must start the screen at the same index.
        int[] items = {R.id.nav_bookmarks, R.id.nav_accounts, R.id.nav_search, R.id.nav_settings,
                R.id.nav_igtv_tool, R.id.nav_most_recent_visited};
        Class<?>[] screens = {BookmarkActivity.class, AccountActivity.class, SearchUserActivity.class,
                SettingsActivity.class, IGTVToolActivity.class, MostRecentActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(navigationView.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // The share item opens the system chooser rather than one of the app's screens.
        activity.onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void aFreshInstallOpensWithoutAnUncaughtErrorAndTheReloginButtonOpensLogin() {
        // Errors thrown during the load are collected instead of crashing, through both the
        // default handler and the current thread's own handler.
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler mainHandler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            openTray();
            waitUntil(() -> activity.findViewById(R.id.reloginLayout).getVisibility() == View.VISIBLE);
        } finally {
            // Both handlers are restored in finally, so a failed wait does not leave them in place
            // for later tests.
            Thread.setDefaultUncaughtExceptionHandler(previous);
            Thread.currentThread().setUncaughtExceptionHandler(mainHandler);
        }

        // Comparing with an empty list prints any caught error in the failure message.
        assertEquals(new ArrayList<Throwable>(), uncaught);
        // With no session, the relogin panel and the empty text show together.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoStory).getVisibility());
        activity.findViewById(R.id.btnRelogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theRestTrayFailingFallsBackToTheGraphQlTray() {
        signIn("alice", "alice-pass-1");
        // Throttling the REST prefix makes the tray call fail, yet the same three users must still
        // load.
        server.throttle("/api/v1/");
        openTray();

        assertEquals(new HashSet<>(Arrays.asList("mia_paints", "nora.lake", "sam_rivers")), new HashSet<>(rowNames()));
    }

    @Test
    public void offlineShowsTheNoInternetSnackbar() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        signIn("alice", "alice-pass-1");
        openTray();

        TextView snackbarText = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.no_internet_connection), snackbarText.getText().toString());
    }

    @Test
    public void aBookmarkChangedElsewhereShowsAfterTheRefreshBroadcast() {
        signIn("alice", "alice-pass-1");
        openTray();
        User user = new User();
        user.setPk(firstRowPk());
        AppRepository.getInstance().insertUser(user);
        // Compared by constant state because each getDrawable call returns a new Drawable. A
        // shared constant state means the same resource.
        Object filled = activity.getDrawable(R.drawable.ic_bookmark_black_24dp).getConstantState();
        // Inserting straight into the repository does not change the row's icon yet.
        assertFalse(filled == row(0).btnBookmark.getDrawable().getConstantState());

        // Only the local broadcast tells the tray to re-read bookmarks, after which the filled
        // icon must appear.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_REFRESH_TRAY_STORY"));

        waitUntil(() -> filled == row(0).btnBookmark.getDrawable().getConstantState());
    }

    @Test
    public void aNewIntentReappliesTheStoredNightMode() {
        signIn("alice", "alice-pass-1");
        openTray();
        // The stored value 2 is applied on the new intent as MODE_NIGHT_YES.
        AppPreferences.getInstance().setNightMode(2);

        // newIntent delivers to the running instance rather than launching a fresh one.
        controller.newIntent(new Intent(activity, ReelsTrayActivity.class));

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, activity.getDelegate().getLocalNightMode());
        // The screen is recreated in the new theme.
        waitUntil(() -> controller.get() != activity);
    }

    /** Tray users of the stand-in's data, by name. */
    private static List<User> trayUsers(String... usernames) {
        // Looks up each name's pk from the parallel list at the same index, and gives every user
        // lastTakeAt 0. An unknown name gives index -1, and get throws.
        List<String> names = Arrays.asList("mia_paints", "nora.lake", "sam_rivers");
        List<String> pks = Arrays.asList("1006", "1002", "1003");
        List<User> users = new ArrayList<>();
        for (String username : usernames) {
            users.add(user(pks.get(names.indexOf(username)), username, 0));
        }
        return users;
    }

    @Test
    public void twoTrayUpdatesInQuickSuccessionShowTheLastOne() {
        signIn("alice", "alice-pass-1");
        openTray();
        // Takes the order shown now, so both updates keep it and differ only in which end is
        // dropped.
        List<String> shown = rowNames();

        // Both keep the shown order: the first drops the top row, the last the bottom one.
        activity.showStories(trayUsers(shown.get(1), shown.get(2)));
        // The two calls are made back to back. If the first one finished last, the list would end
        // as shown rows 1 and 2 instead of 0 and 1.
        activity.showStories(trayUsers(shown.get(0), shown.get(1)));

        waitUntil(() -> rowNames().equals(shown.subList(0, 2)));
    }

    @Test
    public void anUnreadableAccountStoreAsksForALogin() {
        List<String> calls = new ArrayList<>();
        // The proxy view records each method name called on it and returns null, so the presenter
        // runs without a screen.
        ReelsTrayView view = (ReelsTrayView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReelsTrayView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        ReelsTrayPresenterImpl presenter = new ReelsTrayPresenterImpl(view);
        signIn("alice", "alice-pass-1");
        saveAccount("1001", "alice");
        // Dropping the account table after saving makes any later read of the stored account fail.
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("user.db", 0, null)) {
            db.execSQL("DROP TABLE account");
        }

        // loadCookie must report that failure through showLoginRequired.
        presenter.loadCookie();

        waitUntil(() -> calls.contains("showLoginRequired"));
    }

    @Test
    public void bookmarksOpenFirstWhenSet() {
        AppPreferences.getInstance().setOpenBookmarkFirst(true);
        signIn("alice", "alice-pass-1");
        openTray();

        assertEquals(BookmarkActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static User user(String pk, String username, long lastTakeAt) {
        User user = new User();
        user.setPk(pk);
        user.setUsername(username);
        // lastTakeAt is the value the time-based sort orders compare.
        user.setLastTakeAt(lastTakeAt);
        return user;
    }

    private static List<String> sorted(ReelsTrayPresenterImpl presenter, int sortStoryBy) {
        AppPreferences.getInstance().setSortStoryBy(sortStoryBy);
        // Input order is bravo 300, alpha 100, charlie 200. A fresh list is made on each call, so
        // no call sees an order left by another.
        List<User> users = new ArrayList<>(Arrays.asList(user("1", "bravo", 300), user("2", "alpha", 100), user("3", "charlie", 200)));
        List<String> names = new ArrayList<>();
        for (Object user : presenter.applySort(users)) {
            names.add(((User) user).getUsername());
        }
        return names;
    }

    @Test
    public void storiesSortByTheStoredOrderWithBookmarkedUsersFirst() {
        ReelsTrayView view = (ReelsTrayView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReelsTrayView.class}, (proxy, method, args) -> null);
        ReelsTrayPresenterImpl presenter = new ReelsTrayPresenterImpl(view);
        // charlie and bravo are bookmarked, while alpha is not.
        AppRepository.getInstance().insertUser(user("3", "charlie", 0));
        AppRepository.getInstance().insertUser(user("1", "bravo", 0));

        // Value 0 keeps input order, 1 sorts names A to Z, and 2 sorts them Z to A. Value 3 orders
        // lastTakeAt upward from 100 to 300. Value 4 puts bookmarked charlie 200 and bravo 300
        // first in that same order, then alpha.
        assertEquals(Arrays.asList("bravo", "alpha", "charlie"), sorted(presenter, 0));
        assertEquals(Arrays.asList("alpha", "bravo", "charlie"), sorted(presenter, 1));
        assertEquals(Arrays.asList("charlie", "bravo", "alpha"), sorted(presenter, 2));
        assertEquals("newest story first", Arrays.asList("alpha", "charlie", "bravo"), sorted(presenter, 3));
        assertEquals("bookmarked first, each group newest first", Arrays.asList("charlie", "bravo", "alpha"), sorted(presenter, 4));
    }
}
