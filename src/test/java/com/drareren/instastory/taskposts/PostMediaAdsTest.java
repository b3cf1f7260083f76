package com.drareren.instastory.taskposts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.data.source.model.reelstray.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class PostMediaAdsTest extends AppTestCase {

    @Test
    public void freeUserGetsConsentAndInterstitialAskedForAndLeavesWhenNoneFills() {
        signIn("alice", "alice-pass-1");
        User user = new User();
        user.setPk("1002");
        user.setUsername("nora.lake");
        PostMediaActivity posts = Robolectric.buildActivity(PostMediaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostMediaActivity.class).putExtra("EXTRA_USER", user))
                .setup().get();
        assertNotNull(ReflectionHelpers.getField(posts, "interstitialAd"));

        // No consent server and no ad server: consent falls back to non-personalized, the load has no fill.
        shadowOf(Looper.getMainLooper()).idle();
        posts.onBackPressed();

        assertTrue(posts.isFinishing());
    }
}
