/*
 * Robolectric tests for the full-screen viewer. open() sets the static urlDataList before building
 * the activity, because the activity reads its items from that field and not from the intent;
 * page() then gets the MediaFragment for a position so tests can reach its views. Items come from
 * item(), which fills the shared header fields. The tests cover photo and video paging, autoplay,
 * download, open-with, reposting through MediaStoreDouble, which keeps the bytes written, an
 * expired link, rotation, and profile and back taps.
 */
package com.drareren.instastory.taskmediadetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.utils.AppPreferences;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class MediaDetailActivityTest extends AppTestCase {

    /**
     * Set by the repost tests before stored() reads from it.
     */
    private MediaStoreDouble mediaStore;

    private static UrlData.Builder item() {
        // The header label asserted in the browse test comes from these fields.
        return new UrlData.Builder().userName("nora.lake").profilePicUrl(server.baseUrl() + "/media/grey.jpg").takeAt(7200);
    }

    private static UrlData photo() {
        return item().photoLinkOrigin(server.baseUrl() + "/media/red.jpg").caption("Red wall").build();
    }

    private static UrlData video() {
        return item().hasVideo(true).videoLink(server.baseUrl() + "/media/clip.mp4")
                .photoLinkOrigin(server.baseUrl() + "/media/blue.jpg").build();
    }

    /** Opens the viewer as a grid does: the static list, then the activity with the grid's extras. */
    private static MediaDetailActivity open(Intent extras, UrlData... items) {
        // The list must be in place before buildActivity, because setup creates the pages from it.
        MediaDetailActivity.urlDataList = Arrays.asList(items);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDetailActivity.class);
        // Callers may pass null when no extras are needed.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(MediaDetailActivity.class, intent).setup().get();
    }

    private static MediaFragment page(MediaDetailActivity activity, int position) {
        // The adapter's instantiateItem gives the fragment at that position, which lets tests
        // reach a page's views.
        return (MediaFragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, position);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static DownloadManager.Request lastDownload() {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        // The most recent request is at index count - 1.
        return shadow.getRequest(shadow.getRequestCount() - 1);
    }

    /** A tap as the user makes it: ButterKnife's listeners ignore taps until the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps repost and returns the intent the share chooser offers. */
    private Intent repost(UrlData item) {
        grantStorage();
        // Registering the double under "media" makes the repost's writes land in it, so stored()
        // can read them back.
        mediaStore = Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
        MediaDetailActivity activity = open(null, item);
        click(page(activity, 0).btnRepost);
        // The chooser starts only after the file has been written, which happens asynchronously.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The inner intent carries the MIME type and the EXTRA_STREAM entry checked by the
        // callers.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private byte[] stored(Intent share) {
        // Returns null when EXTRA_STREAM is not an entry that the double inserted.
        return mediaStore.bytesOf(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void browsesPhotoAndVideoFullScreen() {
        MediaDetailActivity activity = open(null, photo(), video());
        MediaFragment first = page(activity, 0);
        // The preview and the profile picture both load asynchronously.
        waitUntil(() -> first.imagePreview.getDrawable() != null && first.profilePicImage.getDrawable() != null);
        assertEquals("nora.lake   2h", first.txtUserName.getText().toString());

        MediaFragment second = page(activity, 1);
        // page(activity, 1) builds the second page ahead of paging, so its player can be taken
        // before the switch.
        Player player = second.exoPlayerView.getPlayer();
        activity.viewPager.setCurrentItem(1);
        waitUntil(() -> player.getPlaybackState() == Player.STATE_READY && second.imagePlayIcon.getVisibility() == View.VISIBLE);
        assertEquals(Uri.parse(server.baseUrl() + "/media/clip.mp4"), player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(second.exoPlayerView.isShown());
        // Autoplay is off by default, so the ready video waits for a tap.
        assertFalse("without autoplay the video waits for a tap", player.getPlayWhenReady());
        second.exoController.performClick();
        assertTrue(player.getPlayWhenReady());
        // A tap on the controller starts playback and hides the play icon.
        assertEquals(View.GONE, second.imagePlayIcon.getVisibility());

        activity.viewPager.setCurrentItem(0);
        assertFalse(player.getPlayWhenReady());
        // Paging away pauses the video and shows the play icon again.
        assertEquals(View.VISIBLE, second.imagePlayIcon.getVisibility());
    }

    @Test
    public void aVideoPlaysAsItsPageOpensWithAutoplayOn() {
        // Set before open() because the page reads the preference when it is created.
        AppPreferences.getInstance().setAutoPlayVideo(true);
        MediaFragment page = page(open(null, video()), 0);
        Player player = page.exoPlayerView.getPlayer();

        waitUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, page.imagePlayIcon.getVisibility());
    }

    @Test
    public void downloadsTheCurrentItem() {
        grantStorage();
        MediaFragment fragment = page(open(null, photo()), 0);
        click(fragment.btnDownload);

        ShadowDownloadManager.ShadowRequest request = shadowOf(lastDownload());
        assertEquals(Uri.parse(server.baseUrl() + "/media/red.jpg"), request.getUri());
        File destination = new File(request.getDestination().getPath());
        assertEquals(AppPreferences.getInstance().getStorageLocation(), destination.getParent());
        // The name is the user name with six date-time fields and the photo's .jpg extension, and
        // it has no title part.
        assertTrue(destination.getName(), destination.getName().matches("nora\\.lake_\\d{4}(_\\d{2}){5}\\.jpg"));
    }

    @Test
    public void opensTheMediaElsewhere() {
        MediaDetailActivity activity = open(null, video());
        click(page(activity, 0).btnOpenWith);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(server.baseUrl() + "/media/clip.mp4"), intent.getData());
    }

    @Test
    public void repostsAPhotoWithItsCaption() throws Exception {
        Intent share = repost(photo());
        assertEquals("image/jpeg", share.getType());
        // The bytes stored in the media store must equal the server's whole file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/media/red.jpg")), stored(share));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The caption is copied to the clipboard below a credit line for the author.
        assertEquals("Posted by @nora.lake\n…\nRed wall", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void repostsAVideo() throws Exception {
        Intent share = repost(video());
        assertEquals("video/mp4", share.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/media/clip.mp4")), stored(share));
    }

    @Test
    public void repostOfAnExpiredLinkSharesNothing() {
        grantStorage();
        mediaStore = Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
        MediaDetailActivity activity = open(null, item().photoLinkOrigin(server.baseUrl() + "/media/expired.jpg").build());

        // The link answers 404, and its error page is no photo to share.
        click(page(activity, 0).btnRepost);
        // There is no event to wait for, so the test lets one second of wall time pass and then
        // checks that nothing was started.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagesOutliveARotationAndLeaveNoListenerBehind() throws Exception {
        MediaDetailActivity.urlDataList = Arrays.asList(photo(), photo(), photo(), photo());
        ActivityController<MediaDetailActivity> screen = Robolectric.buildActivity(MediaDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaDetailActivity.class)).setup();
        // The pager moves to the last page and back to 0 without smooth scrolling, which creates
        // and then destroys the page views on the way.
        for (int position : new int[]{1, 2, 3, 2, 1, 0}) {
            screen.get().viewPager.setCurrentItem(position, false);
        }
        // mOnPageChangeListeners is private to ViewPager, so reflection reads it.
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        // Pages 0 and 1 keep views at the default offscreen limit of 1, so two listeners show that
        // each destroyed page removed its own.
        assertEquals("one per page with a view", 2, ((List<?>) listeners.get(screen.get().viewPager)).size());

        screen.recreate();
        // The static list survives recreation, so all four pages are rebuilt.
        assertEquals(4, screen.get().viewPager.getAdapter().getCount());
        MediaFragment first = page(screen.get(), 0);
        waitUntil(() -> first.imagePreview.getDrawable() != null);
    }

    @Test
    public void profileTapOpensTheProfileAndBackCloses() {
        // The flag enables the profile tap checked below.
        Intent extras = new Intent().putExtra("EXTRA_CLICK_PROFILE", true);
        MediaDetailActivity activity = open(extras, photo());
        MediaFragment fragment = page(activity, 0);
        click(fragment.profileLayout);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The tap opens the item's profile page URL built from its user name.
        assertEquals(Uri.parse("https://www.instagram.com/nora.lake/"), intent.getData());

        click(fragment.btnBack);
        assertTrue(activity.isFinishing());
    }
}
