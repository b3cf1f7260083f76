/*
 * Robolectric tests for the link tool screen. paste() puts a link in the edit field and taps the
 * fetch button, after which the presenter turns a tv or reel shortcode into a media id and loads
 * it from the test server. The tests then check the shared player and control view, the download
 * button and its permission flow, the up action, a failed load, a rejected post link, a link
 * without a trailing slash, and leaving before the response arrives.
 */
package com.drareren.instastory.taskigtvtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;

import rx.schedulers.TestScheduler;

import static com.drareren.instastory.ScreenHelper.downloads;
import static com.drareren.instastory.ScreenHelper.tap;

public class IGTVToolActivityTest extends AppTestCase {

    // Media id 2600000000000001301, an IGTV video of nora.lake.
    private static final String TV_LINK = "https://www.instagram.com/tv/CQVDjmABAUV/";

    private IGTVToolActivity openTool() {
        signIn("alice", "alice-pass-1");
        // No extras are needed because the screen starts empty and waits for a pasted link.
        return Robolectric.buildActivity(IGTVToolActivity.class).setup().get();
    }

    private static void paste(IGTVToolActivity activity, String link) {
        ((TextView) activity.findViewById(R.id.editIGTVUrl)).setText(link);
        // The text is set before the tap because the fetch reads the field's content.
        tap(activity.findViewById(R.id.btnGetIGTVLink));
    }

    @Test
    public void pastedLinkPlaysInTheScreensPlayerWithItsTime() {
        IGTVToolActivity activity = openTool();
        PlayerView playerView = activity.findViewById(R.id.playerView);
        PlayerControlView controls = activity.findViewById(R.id.playerControlView);
        TextView remain = activity.findViewById(R.id.remain_time);

        paste(activity, TV_LINK);
        // The player is attached only after the link resolves, so the test waits for it.
        waitUntil(() -> playerView.getPlayer() != null);

        Player player = playerView.getPlayer();
        assertSame(player, controls.getPlayer());
        // Both views share one Player, and the PlayerView's built-in controller is off so only the
        // separate control view shows controls.
        assertFalse("one set of controls", playerView.getUseController());
        assertEquals(server.baseUrl() + "/media/clip.mp4",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDownload).getVisibility());
        // The remaining-time text is filled asynchronously once playback data is known.
        waitUntil(() -> !TextUtils.isEmpty(remain.getText()));
    }

    @Test
    public void downloadButtonSavesTheVideoAfterThePermission() {
        IGTVToolActivity activity = openTool();
        paste(activity, TV_LINK);
        View download = activity.findViewById(R.id.btnDownload);
        waitUntil(() -> download.getVisibility() == View.VISIBLE);

        tap(download);
        // Robolectric does not deliver a permission result, so the test grants both permissions on
        // the shadow application and then calls the callback itself.
        shadowOf(activity.getApplication()).grantPermissions(Permissions.storagePermissions);
        // Request code 1 and two granted entries must match what the activity asked for, or it
        // would not start the download.
        activity.onRequestPermissionsResult(1, Permissions.storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(Collections.singletonList(server.baseUrl() + "/media/clip.mp4"), downloads());
    }

    @Test
    public void upOpensInstagram() {
        IGTVToolActivity activity = openTool();

        shadowOf(activity).clickMenuItem(android.R.id.home);

        // Without the Instagram app installed, its store page opens.
        assertEquals("market://details?id=com.instagram.android",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedLoadStopsTheProgressWithoutTheDownloadButton() {
        IGTVToolActivity activity = openTool();
        View progress = activity.findViewById(R.id.progressBar);

        // The paste shows the progress; only the final failure hides it again.
        paste(activity, "https://www.instagram.com/tv/AAAAAAAAAAA/");

        waitUntil(() -> !progress.isShown());
        // The button stays GONE, so a failed load never offers a download.
        assertEquals(View.GONE, activity.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void onlyTvAndReelLinksAreTurnedIntoMediaIds() throws Exception {
        IGTVToolActivity activity = openTool();

        // A /p/ link is rejected at once with a toast, and no progress is left showing.
        paste(activity, "https://www.instagram.com/p/CQVDjmABAUV/");
        assertEquals(activity.getString(R.string.not_igtv_link), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.progressBar).isShown());

        // The conversion is private, so reflection reaches it; the expected id is the one noted on
        // TV_LINK.
        Method toMediaId = IGTVToolPresenter.class.getDeclaredMethod("shortcodeToMediaId", String.class);
        toMediaId.setAccessible(true);
        assertEquals("2600000000000001301", toMediaId.invoke(new IGTVToolPresenter(activity), TV_LINK));
    }

    @Test
    public void aLinkEndingInItsCodePlays() {
        IGTVToolActivity activity = openTool();
        // The same shortcode without a trailing slash must still resolve and show the download
        // button.
        paste(activity, "https://www.instagram.com/tv/CQVDjmABAUV");
        waitUntil(() -> activity.findViewById(R.id.btnDownload).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingWhileTheLinkLoadsDropsTheRequest() {
        signIn("alice", "alice-pass-1");
        TestScheduler requests = holdRequests();
        ActivityController<IGTVToolActivity> screen = Robolectric.buildActivity(IGTVToolActivity.class).setup();
        paste(screen.get(), TV_LINK);
        // The screen is destroyed while its request is still held on the scheduler.
        screen.pause().stop().destroy();
        requests.triggerActions();
        // Idling runs any callback the released request posts, so a result applied to the
        // destroyed screen would show up below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.get().findViewById(R.id.btnDownload).getVisibility());
    }
}
