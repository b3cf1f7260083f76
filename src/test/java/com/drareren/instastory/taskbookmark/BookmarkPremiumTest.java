package com.drareren.instastory.taskbookmark;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class BookmarkPremiumTest extends AppTestCase {

    @Test
    public void restoreAnswersNotBoughtSoTheNativeAdIsAskedFor() {
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookmarkActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppPreferences.getInstance().isPremiumVersion());
        assertNotNull(ReflectionHelpers.getField(bookmarks, "nativeAd"));
    }
}
