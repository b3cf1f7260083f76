/*
 * Robolectric tests for the highlight grid screen. Each test signs in through the @Before method,
 * builds the activity from travel() with a highlight title item and a user name extra, and waits
 * for the grid adapter to hold three items before asserting. The tests cover the title and cover,
 * a tap handing the shown list to the detail screen, the three-entry long-press menu, the save-all
 * confirmation, the back button, the sort preference, the fallback when the session header is
 * refused, recreation while requests are held, and a launch with no extras.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

import static com.drareren.instastory.ScreenHelper.downloadRequests;
import static com.drareren.instastory.ScreenHelper.downloads;
import static com.drareren.instastory.ScreenHelper.grantStorage;
import static com.drareren.instastory.ScreenHelper.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.taskmediadetail.MediaStoreDouble;
import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.storysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import rx.schedulers.TestScheduler;

public class HighlightReelMediaActivityTest extends AppTestCase {

    /**
     * Set by openTravel, so a test must call it before using these fields; the rotation test
     * assigns them itself.
     */
    private HighlightReelMediaActivity activity;
    private RecyclerView grid;

    @Before
    public void signInAsAlice() {
        signIn("alice", "alice-pass-1");
    }

    /**
     * Opens nora.lake's "Travel" highlight with the extras the stories screen puts: the item from
     * the REST highlight tray (id "highlight:<n>") and the user name.
     */
    private void openTravel() {
        activity = travel().get();
        grid = activity.findViewById(R.id.recyclerView);
        // The server serves three items for this highlight, and the tests below index positions 0
        // to 2 on that basis.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
    }

    private ActivityController<HighlightReelMediaActivity> travel() {
        HighlightTitleItem item = new HighlightTitleItem();
        // The id keeps its "highlight:" prefix, so the GraphQL fallback test checks the screen
        // still loads from this prefixed form.
        item.setHighlightId("highlight:17900000000000001");
        item.setTitle("Travel");
        // The cover comes from the test server; the title test waits for it to appear as the
        // title's start drawable.
        item.setCoverUrl(server.baseUrl() + "/media/yellow.jpg");
        Intent intent = new Intent().putExtra("EXTRA_HIGHLIGHT_TITLE_ITEM", item).putExtra("EXTRA_USER", "nora.lake");
        // Returns the controller rather than the activity so the rotation test can call recreate()
        // before get().
        return Robolectric.buildActivity(HighlightReelMediaActivity.class, intent).setup();
    }

    private List<UrlData> shownItems() {
        // The cast assumes the grid uses ReelMediaHighLightAdapter; getItems() gives the items in
        // displayed order.
        return ((ReelMediaHighLightAdapter) grid.getAdapter()).getItems();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheHighlightItemsWithTitleAndCover() {
        openTravel();
        TextView title = activity.findViewById(R.id.txtTitle);
        assertEquals("Travel", title.getText().toString());
        // The cover loads asynchronously, so the test waits for the drawable instead of asserting
        // at once.
        waitUntil(() -> title.getCompoundDrawablesRelative()[0] != null);
        // Newest first (SORT_MEDIA_BY 0).
        assertTrue(shownItems().get(0).getPhotoLinkOrigin().endsWith("/media/orange.jpg"));
        // Every shown item carries the highlight title, which the download test expects to see in
        // the file name.
        assertEquals("Travel", shownItems().get(0).getHighlightsName());
    }

    @Test
    public void aTapOpensTheItemFullScreen() {
        openTravel();

        row(grid, 1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("EXTRA_POSITION", -1));
        // assertSame checks that the detail screen receives this exact list instance through the
        // static field, so its positions match the grid's.
        assertSame(shownItems(), MediaDetailActivity.urlDataList);
    }

    @Test
    public void theLongPressMenuDownloadsOpensAndShares() {
        grantStorage();
        openTravel();
        // In newest-first order, index 1 is the video; the fallback test also asserts isHasVideo
        // at that index.
        UrlData video = shownItems().get(1);

        row(grid, 1).performLongClick();
        // Menu entries are picked by position (0 downloads, 1 opens, 2 shares), and each long
        // press shows a fresh dialog, so latestDialog() is read again every time.
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(1, downloads().size());
        assertEquals(video.getVideoLink(), downloads().get(0));
        String name = Uri.decode(downloadRequests().get(0).getDestination().getLastPathSegment());
        // The expected name is the user name, one 4-digit and five 2-digit date-time fields, the
        // highlight title, and an .mp4 extension taken from the video.
        assertTrue(name, name.matches("nora\\.lake_\\d{4}(_\\d{2}){5}_Travel\\.mp4"));

        row(grid, 1).performLongClick();
        latestDialog().getListView().performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(video.getVideoLink(), opened.getDataString());

        // Sharing writes the file into the media store, so the provider must be registered under
        // "media" before the share entry is picked.
        Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
        row(grid, 1).performLongClick();
        latestDialog().getListView().performItemClick(null, 2, 2);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
    }

    @Test
    public void saveAllAsksFirstThenDownloadsEveryItem() {
        grantStorage();
        openTravel();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.action_save_all, 0);
        assertEquals(0, downloads().size());
        // Zero downloads before the positive button shows that the confirmation dialog gates the
        // save.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> downloads().size() == 3);
        // Index 2 is a photo, so its download URL is the original photo link; downloads follow
        // grid order.
        assertEquals(shownItems().get(2).getPhotoLinkOrigin(), downloads().get(2));
    }

    @Test
    public void leavingWithoutALoadedAdJustCloses() {
        openTravel();

        activity.findViewById(R.id.btnBackArrow).performClick();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sortMediaByOrdersTheItems() {
        // The preference is set before the activity loads because it is read when the items are
        // ordered.
        AppPreferences.getInstance().setSortMediaBy(1);
        openTravel();
        // Server order: oldest first.
        assertTrue(shownItems().get(0).getPhotoLinkOrigin().endsWith("/media/blue.jpg"));
        assertTrue(shownItems().get(2).getPhotoLinkOrigin().endsWith("/media/orange.jpg"));
    }

    @Test
    public void itemsFallBackToGraphQlWithTheBareHighlightId() {
        // The API refuses the session while the web side (GraphQL) still takes it.
        AppRepository.getInstance().updateHeaders(new String[]{"cookie", "sessionid=revoked"});
        openTravel();
        assertTrue(shownItems().get(0).getPhotoLinkOrigin().endsWith("/media/orange.jpg"));
        assertTrue(shownItems().get(1).isHasVideo());
        // GONE here shows that the GraphQL result counts as loaded media.
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoMedia).getVisibility());
    }

    @Test
    public void rotatingWhileTheItemsLoadLoadsThemAgain() {
        // Requests wait on this scheduler until triggerActions(), so the first instance is
        // destroyed with its request still pending and the recreated one must still end with three
        // items.
        TestScheduler requests = holdRequests();
        activity = travel().recreate().get();
        requests.triggerActions();
        grid = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoMedia).getVisibility());
    }

    @Test
    public void closesWithoutAHighlight() {
        // Without extras, the test passes as long as setup and destroy throw nothing.
        Robolectric.buildActivity(HighlightReelMediaActivity.class).setup().destroy();
    }
}
