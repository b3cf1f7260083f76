package com.drareren.instastory.taskbookmark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.storysaver.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps for the user list screens (bookmarks, recently visited, search) and their menus.
 */
public final class ListScreens {

    private ListScreens() {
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

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The row's holder after the list has laid out its latest data. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a row of the dialog list shown last (quick menu, recent menu). */
    public static void chooseMenuItem(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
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
