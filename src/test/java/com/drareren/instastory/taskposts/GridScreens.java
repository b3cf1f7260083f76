package com.drareren.instastory.taskposts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.utils.Permissions;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the grid screens the way the tray's quick menu does and works their save menu.
 */
public final class GridScreens {

    private GridScreens() {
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

    public static <T extends Activity> T open(Class<T> screen, User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("EXTRA_USER", user);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void longClick(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
    }

    public static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the save menu's first row, then answers the storage prompt with a grant. */
    public static void saveAndGrant(Activity activity) {
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.storagePermissions);
        activity.onRequestPermissionsResult(1, Permissions.storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** The URLs handed to the DownloadManager so far. */
    public static List<String> downloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < manager.getRequestCount(); i++) {
            urls.add(shadowOf(manager.getRequest(i)).getUri().toString());
        }
        return urls;
    }
}
