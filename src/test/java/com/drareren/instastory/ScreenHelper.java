package com.drareren.instastory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the screen tests: opening a screen as the app does, its rows, menus and
 * downloads.
 */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /**
     * The intent the app's own opener (a row tap in the tray, bookmarks or recent list) starts for
     * a user's stories.
     */
    public static Intent storiesIntent(String pk, String username) {
        User user = new User();
        user.setPk(pk);
        user.setUsername(username);
        user.setFullName(username);
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        AppUtils2.openUserMedia(caller, 0, user);
        return shadowOf(caller).getNextStartedActivity();
    }

    /** A user as the story tray hands it on. */
    public static User user(String pk, String username) {
        User user = new User();
        user.setPk(pk);
        user.setUsername(username);
        user.setFullName(username + " full");
        user.setProfilePicUrl("http://127.0.0.1:1/" + username + ".jpg");
        return user;
    }

    /** nora.lake as the tray hands her on. */
    public static User nora(String serverUrl) {
        User user = new User();
        user.setPk("1002");
        user.setUsername("nora.lake");
        user.setFullName("Nora Lake");
        user.setProfilePicUrl(serverUrl + "/media/blue.jpg");
        return user;
    }

    /** Opens a user's screen the way the tray's quick menu does. */
    public static <T extends Activity> T open(Class<T> screen, User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("EXTRA_USER", user);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.storagePermissions);
    }

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * The row view at a position, after the list has laid out its latest data.
     */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void longClick(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
    }

    public static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Clicks a view bound with ButterKnife. Its debouncing listener keeps a static "enabled" flag
     * that a main-looper post sets again; a test that ended before that post ran leaves it false.
     */
    public static void tap(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the dialog list shown last (quick menu, recent menu). */
    public static void chooseMenuItem(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
    }

    /** Picks the save menu's first row, then answers the storage prompt with a grant. */
    public static void saveAndGrant(Activity activity) {
        chooseMenuItem(0);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantStorage();
        activity.onRequestPermissionsResult(1, Permissions.storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** The requests handed to the DownloadManager so far, in order. */
    public static List<ShadowDownloadManager.ShadowRequest> downloadRequests() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        List<ShadowDownloadManager.ShadowRequest> requests = new ArrayList<>();
        for (int i = 0; i < manager.getRequestCount(); i++) {
            requests.add(shadowOf(manager.getRequest(i)));
        }
        return requests;
    }

    /** The URLs handed to the DownloadManager so far, in order. */
    public static List<String> downloads() {
        List<String> urls = new ArrayList<>();
        for (ShadowDownloadManager.ShadowRequest request : downloadRequests()) {
            urls.add(request.getUri().toString());
        }
        return urls;
    }

    /** PKs of the recently visited table, newest visit first. */
    public static List<String> recentPks() {
        List<String> pks = new ArrayList<>();
        try (Cursor cursor = AppRepository.getInstance().getRecentlyVisited().toBlocking().first().run()) {
            while (cursor.moveToNext()) {
                pks.add(cursor.getString(cursor.getColumnIndexOrThrow("PK")));
            }
        }
        return pks;
    }

    /** The next started screen is cls, with the user as EXTRA_USER. */
    public static void assertOpened(Activity activity, Class<?> cls, String pk) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        BaseUser user = intent.getParcelableExtra("EXTRA_USER");
        assertEquals(pk, user.getPk());
    }
}
