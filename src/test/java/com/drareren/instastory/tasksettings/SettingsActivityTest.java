/*
 * Robolectric tests for the settings screen. Each choice dialog, switch and button is driven
 * through its view, then checked against AppPreferences, the shown text and the intents the
 * activity starts. The click and choose helpers idle the main looper so the handlers and any
 * posted work have run before the checks. The storage tests walk from the permission request to
 * the document-tree picker. The billing tests call BillingManager's purchase callback directly
 * because no billing service answers, and the last test opens IGTVToolActivity to check that Pro
 * leaves no interstitial ad in place.
 */
package com.drareren.instastory.tasksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.taskigtvtool.IGTVToolActivity;
import com.drareren.instastory.taskreelstray.ReelsTrayActivity;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.BillingManager;
import com.drareren.storysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Collections;
import java.util.function.IntSupplier;

public class SettingsActivityTest extends AppTestCase {

    private Application app;
    private AppPreferences prefs;

    /**
     * Runs before each test so app and prefs refer to the current test's application and
     * preference instance.
     */
    @Before
    public void appAndPreferences() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppPreferences.getInstance();
    }

    /** As the drawer's settings item opens it. */
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Passes the child view, position and item id just as a real tap on the list would, then
        // idles so the dialog's listener has finished.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nightModeIsSavedAppliedAndTheTrayOpens() {
        SettingsActivity activity = open();

        click(activity, R.id.btnNightMode);
        // Position 2 is Dark. It is stored as 2 and applied as MODE_NIGHT_YES.
        AlertDialog dialog = choose(2);

        assertFalse(dialog.isShowing());
        assertEquals(2, prefs.getNightMode());
        assertEquals("Dark", text(activity, R.id.txtNightMode));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // After the mode change the screen starts the tray. Masking the flags only checks that
        // CLEAR_TOP and NEW_TASK are both set and allows others.
        Intent tray = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReelsTrayActivity.class.getName(), tray.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, tray.getFlags() & flags);
    }

    @Test
    public void downloadFolderIsAskedForThenPickedAndShownAsAPath() {
        SettingsActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);

        // Without the storage permission the tap only asks for it.
        click(activity, R.id.btnLocationStorage);
        // Without the permission, the tap makes a request with code 1 and the shadow records the
        // system permission intent. No picker follows it, so the queue is then empty.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.btnLocationStorage);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());

        // Tree URI for the Download/Stories folder on the primary volume, with the colon and the
        // slash percent-encoded as %3A and %2F.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FStories");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        shadowOf(Looper.getMainLooper()).idle();

        // The screen maps primary:Download/Stories to a path under external storage. It stores
        // both that path and the raw URI, and takes a persisted permission on the tree.
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download/Stories";
        assertEquals(path, text(activity, R.id.txtPath));
        assertEquals(path, prefs.getStorageLocation());
        assertEquals(tree.toString(), prefs.getStorageUriFolder());
        assertEquals(tree, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void folderPickerOpensOnceThePermissionRequestIsAnsweredEvenByADenial() {
        SettingsActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        click(activity, R.id.btnLocationStorage);
        Intent request = shadow.getNextStartedActivityForResult().intent;

        // The result reports the write permission as denied, yet the picker must still open once
        // the request has been answered.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void eachSortAndOpenActionChoiceIsSavedAndShown() {
        SettingsActivity activity = open();
        // Each row holds the button id, the label id, the choice index to pick, the label text
        // expected for that choice, and a getter for the stored value.
        Object[][] rows = {
                {R.id.btnSortStoryBy, R.id.txtSortBy, 3, "Newest story first", (IntSupplier) prefs::getSortStoryBy},
                {R.id.btnSortMedia, R.id.txtSortMediaBy, 1, "Oldest first", (IntSupplier) prefs::getSortMediaBy},
                {R.id.btnSortBookmarkBy, R.id.txtSortBookmarkBy, 2, "Name, Z to A", (IntSupplier) prefs::getSortBookmarkBy},
                {R.id.btnOpenItemAction, R.id.txtOpenItemAction, 1, "Posts", (IntSupplier) prefs::getOpenFirstScreenAction},
        };
        for (Object[] row : rows) {
            click(activity, (int) row[0]);
            // Picking the stored choice again changes nothing and keeps the dialog open.
            assertTrue(choose(0).isShowing());
            AlertDialog dialog = choose((int) row[2]);

            assertFalse(dialog.isShowing());
            // row[2] is a boxed Integer and getAsInt returns an int that assertEquals boxes, so
            // the values are compared by value.
            assertEquals(row[2], ((IntSupplier) row[4]).getAsInt());
            assertEquals(row[3], text(activity, (int) row[1]));
        }
    }

    @Test
    public void switchesAreSavedAtOnce() {
        SettingsActivity activity = open();
        int[] ids = {R.id.btnOpenBookmarkFist, R.id.btnAutoPlayVideo, R.id.btnFixDuplicateFile,
                R.id.btnShowLastTime, R.id.btnFixStoryOrMediaNotFound};
        boolean[] before = {prefs.isOpenBookmarkFirst(), prefs.isAutoPlayVideo(), prefs.isFixDuplicateFile(),
                prefs.isShowLastPostTime(), prefs.isFixStoryNotFound()};
        for (int id : ids) {
            ((SwitchCompat) activity.findViewById(id)).toggle();
        }
        boolean[] after = {prefs.isOpenBookmarkFirst(), prefs.isAutoPlayVideo(), prefs.isFixDuplicateFile(),
                prefs.isShowLastPostTime(), prefs.isFixStoryNotFound()};
        for (int i = 0; i < ids.length; i++) {
            // The message carries the index, so a failure names the switch.
            assertEquals("switch " + i, !before[i], after[i]);
        }
    }

    @Test
    public void feedbackRateChangelogAndVersion() throws Exception {
        SettingsActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);

        click(activity, R.id.btnFeedback);
        // The started intent wraps the mail intent under EXTRA_INTENT, as a chooser does, and the
        // inner intent must be SENDTO with a mailto address.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        click(activity, R.id.btnRateApp);
        assertEquals("market://details?id=com.drareren.storysaver", shadow.getNextStartedActivity().getDataString());

        click(activity, R.id.btnChangeLog);
        WebView log = ShadowDialog.getLatestDialog().findViewById(R.id.webViewChangeLog);
        assertEquals("file:///android_asset/changelog.html", shadowOf(log).getLastLoadedUrl());
        // Reading one byte shows that the asset the WebView loads is bundled and not empty.
        try (InputStream asset = activity.getAssets().open("changelog.html")) {
            assertTrue(asset.read() != -1);
        }

        // The shown version must equal the package's versionName, and the check that it is not
        // empty keeps two blank texts from passing.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertFalse(version.isEmpty());
        assertEquals(version, text(activity, R.id.txtVersion));
    }

    @Test
    public void proButtonReachesTheBillingClientWhichIsUnavailableHere() {
        // Makes the billing library's log lines visible at every level so the unavailable message
        // can be found.
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE);
        SettingsActivity activity = open();

        click(activity, R.id.btnProVersion);

        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream()
                .anyMatch(log -> log.msg.equals("Billing service unavailable on device.")));
        // Nothing is started, Pro stays off and the upgrade layout stays visible after the failed
        // connection.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.isPremiumVersion());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgradeLayout).getVisibility());
    }

    private static Purchase purchase(boolean acknowledged) throws Exception {
        // purchaseState 0 means purchased, and only the acknowledged field differs between the two
        // uses.
        return new Purchase("{\"orderId\":\"GPA.0000-0000\",\"packageName\":\"com.drareren.storysaver\","
                + "\"productId\":\"com.drareren.storysaver.proversion.button\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":" + acknowledged + "}", "signature");
    }

    @Test
    public void completedPurchaseUnlocksProAndThenNoAdIsAskedFor() throws Exception {
        SettingsActivity activity = open();
        click(activity, R.id.btnProVersion);
        // billingHelper holds the BillingManager created by the Pro button, read by reflection so
        // its callback can be called directly.
        BillingManager billing = ReflectionHelpers.getField(activity, "billingHelper");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();

        // A new purchase needs the store's acknowledgement, and no store answers here.
        billing.onPurchasesUpdated(ok, Collections.singletonList(purchase(false)));
        // Idling lets any posted handling of the unacknowledged purchase run, and the flag must
        // still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isPremiumVersion());

        // An acknowledged purchase sets Pro at once, hides the upgrade layout and shows the
        // thank-you toast.
        billing.onPurchasesUpdated(ok, Collections.singletonList(purchase(true)));
        assertTrue(prefs.isPremiumVersion());
        assertEquals(View.GONE, activity.findViewById(R.id.upgradeLayout).getVisibility());
        assertEquals("Thank you so much!!!", ShadowToast.getTextOfLatestToast());

        IGTVToolActivity tool = Robolectric.buildActivity(IGTVToolActivity.class, new Intent(app, IGTVToolActivity.class)).setup().get();
        // interstitialAd is still null after setup, so with Pro on no interstitial ad was stored.
        assertNull(ReflectionHelpers.getField(tool, "interstitialAd"));
    }
}
