package com.drareren.instastory.taskreelstray;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.storysaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReelsTrayActivityTest extends AppTestCase {

    @Test
    public void showsTheFollowedUsersWithStories() {
        signIn("alice", "alice-pass-1");
        ActivityController<ReelsTrayActivity> controller = Robolectric.buildActivity(ReelsTrayActivity.class).setup();
        ReelsTrayActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
