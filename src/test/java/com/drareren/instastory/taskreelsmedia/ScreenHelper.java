package com.drareren.instastory.taskreelsmedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.instastory.utils.Permissions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the stories and highlight screen tests.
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

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.storagePermissions);
    }

    /**
     * The row view at a position, after the list has been laid out.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Every request handed to the DownloadManager so far, in order.
     */
    public static List<ShadowDownloadManager.ShadowRequest> downloads() {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        List<ShadowDownloadManager.ShadowRequest> requests = new ArrayList<>();
        for (long id = 0; requests.size() < shadow.getRequestCount(); id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request != null) {
                requests.add(shadowOf(request));
            }
        }
        return requests;
    }
}
