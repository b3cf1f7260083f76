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
import com.drareren.instastory.data.source.model.post.PostResult;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.storysaver.R;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;

import rx.Observable;

public class PostMediaActivityTest extends AppTestCase {

    private PostMediaActivity openNora() {
        signIn("alice", "alice-pass-1");
        return open(PostMediaActivity.class, nora(server.baseUrl()));
    }

    @Test
    public void showsTheFirstPageUnderTheOwnersNameAndAvatar() {
        PostMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TextView title = activity.findViewById(R.id.txtTitle);

        waitUntil(() -> list.getAdapter().getItemCount() >= 4 && title.getCompoundDrawablesRelative()[0] != null);
        assertEquals("nora.lake", title.getText().toString());
    }

    @Test
    public void scrollingLoadsEveryPageOnce() {
        RecyclerView list = openNora().findViewById(R.id.recyclerView);

        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= 22;
        });
        // The REST side has ended: scrolling further asks for nothing more.
        list.scrollToPosition(0);
        list.scrollToPosition(21);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(22, list.getAdapter().getItemCount());
        assertNotNull(list.findViewHolderForAdapterPosition(21));
    }

    @Test
    public void failedFeedSwitchesToTheProfilePageAndGraphQLPages() throws Exception {
        signIn("alice", "alice-pass-1");
        Field instance = AppRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AppRepository() {
            @Override
            public Observable<PostResult> getPosts(String userName, String nextMaxId) {
                return Observable.error(new IOException("feed unavailable"));
            }
        });
        RecyclerView list = open(PostMediaActivity.class, nora(server.baseUrl())).findViewById(R.id.recyclerView);

        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= 22;
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void badgeTellsTheMediaType() {
        RecyclerView list = openNora().findViewById(R.id.recyclerView);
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
        assertEquals(3, MediaDetailActivity.urlDataList.size());
        assertTrue(MediaDetailActivity.urlDataList.get(1).isHasVideo());
    }

    @Test
    public void longPressSavesEveryItemAfterThePermission() {
        PostMediaActivity activity = openNora();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 9);

        longClick(list, 8);
        saveAndGrant(activity);

        String media = server.baseUrl() + "/media/";
        assertEquals(java.util.Arrays.asList(media + "yellow.jpg", media + "clip.mp4", media + "orange.jpg"), downloads());
    }

    @Test
    public void titleOpensTheProfileAndBackLeaves() {
        PostMediaActivity activity = openNora();

        tap(activity.findViewById(R.id.txtTitle));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.instagram.com/nora.lake/", profile.getDataString());

        // No interstitial was loaded here, so back just closes the screen.
        tap(activity.findViewById(R.id.btnBackArrow));
        assertTrue(activity.isFinishing());
    }

    private static ImageView badge(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageVideoIcon);
    }

    private static void assertBadge(int drawable, ImageView badge) {
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertNotNull(badge.getDrawable());
        assertEquals(drawable, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }
}
