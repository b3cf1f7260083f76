/*
 * Shows the settings screen: each stored choice is read from AppPreferences into its label or
 * switch when the screen is created, and written back as the user changes it. Switches save on
 * every toggle. List settings open a single-choice dialog whose picked position is saved as an int
 * and later used as an index into the same string array for the label. Choosing a storage folder
 * goes through a permission check, then the system folder picker, then saves the tree URI with its
 * resolved path and keeps access to it. The upgrade row starts billing, and a premium result hides
 * that row.
 */
package com.drareren.instastory.tasksettings;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.appbar.MaterialToolbar;
import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.taskreelstray.ReelsTrayActivity;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.instastory.utils.BillingManager;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.simplefileexplorelib.FileUtil;
import com.drareren.storysaver.R;

import java.util.List;

/**
 * Billing results come back through onSkuDetailsLoaded and onPremiumStatusChanged, because the
 * activity registers itself as the callback when it creates its BillingManager.
 */
public class SettingsActivity extends BaseActivity implements BillingManager.PurchaseCallback {

    /**
     * ButterKnife.bind in onCreate fills this and the other bound views, so they are null before
     * binding.
     */
    @BindView(R.id.txtVersion)
    TextView txtVersion;
    @BindView(R.id.btnFeedback)
    LinearLayout btnFeedback;
    @BindView(R.id.btnRateApp)
    LinearLayout btnRateApp;
    @BindView(R.id.btnChangeLog)
    LinearLayout btnChangeLog;
    @BindView(R.id.btnProVersion)
    LinearLayout btnProVersion;
    @BindView(R.id.upgradeLayout)
    LinearLayout upgradeLayout;
    @BindView(R.id.btnNightMode)
    LinearLayout btnNightMode;
    @BindView(R.id.txtNightMode)
    TextView txtNightMode;
    @BindView(R.id.txtPath)
    TextView txtPath;
    @BindView(R.id.btnLocationStorage)
    LinearLayout btnLocationStorage;
    @BindView(R.id.btnSortStoryBy)
    LinearLayout btnSortStoryBy;
    @BindView(R.id.txtSortBy)
    TextView txtSortBy;
    @BindView(R.id.btnSortMedia)
    LinearLayout btnSortMedia;
    @BindView(R.id.txtSortMediaBy)
    TextView txtSortMediaBy;
    @BindView(R.id.btnOpenBookmarkFist)
    SwitchCompat btnOpenBookmarkFist;
    @BindView(R.id.btnAutoPlayVideo)
    SwitchCompat btnAutoPlayVideo;
    @BindView(R.id.btnFixDuplicateFile)
    SwitchCompat btnFixDuplicateFile;
    @BindView(R.id.btnSortBookmarkBy)
    LinearLayout btnSortBookmarkBy;
    @BindView(R.id.txtSortBookmarkBy)
    TextView txtSortBookmarkBy;
    @BindView(R.id.btnShowLastTime)
    SwitchCompat btnShowLastTime;
    @BindView(R.id.btnFixStoryOrMediaNotFound)
    SwitchCompat btnFixStoryOrMediaNotFound;
    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;
    @BindView(R.id.btnOpenItemAction)
    LinearLayout btnOpenItemAction;
    @BindView(R.id.txtOpenItemAction)
    TextView txtOpenItemAction;

    /**
     * Created in setupViews, so the pro-version click, which calls initBillingClient on it, works
     * only after onCreate.
     */
    private BillingManager billingHelper;
    /**
     * Registering in a field initializer runs during construction, before the activity starts,
     * which AndroidX requires for registerForActivityResult. Whatever the picker returns,
     * including null, goes to onFolderPicked.
     */
    private final ActivityResultLauncher<Uri> folderPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocumentTree(),
            uri -> onFolderPicked(uri));

    /**
     * The saved tree URI, when there is one, is passed as the picker's starting location, so the
     * user reopens the previous folder.
     */
    private void launchFolderPicker() {
        String uriString = AppPreferences.getInstance().getStorageUriFolder();
        // No folder saved yet: a null input lets the picker open at its own default location.
        if (TextUtils.isEmpty(uriString)) {
            folderPickerLauncher.launch(null);
        } else {
            Uri initialUri = Uri.parse(uriString);
            folderPickerLauncher.launch(initialUri);
        }
    }

    /**
     * Only ever hides the row; a non-premium state leaves its visibility unchanged.
     */
    @SuppressLint("WrongConstant")
    private void hideUpgradeLayoutIfPro() {
        if (AppPreferences.getInstance().isPremiumVersion()) {
            upgradeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1 identifies this permission request. When the permission is missing, this
     * method only asks for it, and the picker opens once the request is answered. When it is
     * already granted, the picker opens directly.
     */
    private void ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            launchFolderPicker();
        }
    }

    /**
     * The picker needs no storage permission, so it opens whatever the answer to request code 1
     * is, a denial included.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            launchFolderPicker();
        }
    }

    private void onFolderPicked(Uri uri) {
        // The OpenDocumentTree contract delivers null when the user backs out, and then the
        // current folder is kept.
        if (uri == null) {
            return;
        }
        // Turns the tree URI into a readable file path for display and storage. An empty result
        // leaves both saved preferences, the label and the permissions unchanged.
        String path = FileUtil.getFullPathFromTreeUri(getApplicationContext(), uri);
        AppPreferences prefs = AppPreferences.getInstance();
        if (!TextUtils.isEmpty(path)) {
            // The URI string saved here is what launchFolderPicker later reads as the picker's
            // starting point.
            prefs.setStorageUriFolder(uri.toString());
            prefs.setStorageLocation(path);
            txtPath.setText(path);

            // Keeps read and write access to the chosen tree after the app restarts, so later
            // writes can use the saved URI without asking again.
            getContentResolver().takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            );
        }
    }

    /**
     * The picked entry's position is the night mode value, so the night_modes array order must
     * match the values the rest of the app expects.
     */
    private void onNightModeSelected(AppPreferences prefs, DialogInterface dialog, int which) {
        // Tapping the entry that is already selected does nothing and leaves the dialog open; only
        // Cancel closes it then.
        if (which != prefs.getNightMode()) {
            prefs.setNightMode(which);
            updateNightModeText(prefs);
            // Re-runs the application's onCreate after the new mode is saved, so whatever it sets
            // up reads the new value.
            MyApplication.getInstance().onCreate();
            // Restarts at the reels tray so the screens are rebuilt, then the now-covered dialog
            // is dismissed.
            openReelsTray();
            dialog.dismiss();
        }
    }

    /**
     * Same pattern as the other selectors: a changed position is saved, the label is refreshed,
     * and the dialog closes; the current entry is ignored.
     */
    private void onOpenActionSelected(AppPreferences prefs, DialogInterface dialog, int which) {
        if (which != prefs.getOpenFirstScreenAction()) {
            prefs.setOpenFirstScreenAction(which);
            updateOpenActionText(prefs);
            dialog.dismiss();
        }
    }

    private void onSortBookmarkSelected(AppPreferences prefs, DialogInterface dialog, int which) {
        if (which != prefs.getSortBookmarkBy()) {
            prefs.setSortBookmarkBy(which);
            updateSortBookmarkText(prefs);
            dialog.dismiss();
        }
    }

    private void onSortMediaSelected(AppPreferences prefs, DialogInterface dialog, int which) {
        if (which != prefs.getSortMediaBy()) {
            prefs.setSortMediaBy(which);
            updateSortMediaText(prefs);
            dialog.dismiss();
        }
    }

    private void onSortStorySelected(AppPreferences prefs, DialogInterface dialog, int which) {
        if (which != prefs.getSortStoryBy()) {
            prefs.setSortStoryBy(which);
            updateSortStoryText(prefs);
            dialog.dismiss();
        }
    }

    /**
     * The flag is saved before the row is hidden, because hideUpgradeLayoutIfPro reads it back
     * from preferences.
     */
    private void onProUnlocked() {
        AppPreferences.getInstance().setPremiumVersion(true);
        hideUpgradeLayoutIfPro();

        Toast.makeText(this, "Thank you so much!!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * The stored int is used directly as an array index: a saved night mode of 1 shows
     * night_modes[1]. A stored value past the array's end throws ArrayIndexOutOfBoundsException,
     * so the array and the saved values must stay in step.
     */
    private void updateNightModeText(AppPreferences prefs) {
        txtNightMode
                .setText(getResources().getStringArray(R.array.night_modes)[prefs.getNightMode()]);
    }

    private void updateOpenActionText(AppPreferences prefs) {
        txtOpenItemAction
                .setText(getResources().getStringArray(R.array.open_actions)[prefs.getOpenFirstScreenAction()]);
    }

    private void updateSortBookmarkText(AppPreferences prefs) {
        txtSortBookmarkBy
                .setText(getResources().getStringArray(R.array.sort_bookmark_by_array)[prefs.getSortBookmarkBy()]);
    }

    private void updateSortMediaText(AppPreferences prefs) {
        txtSortMediaBy
                .setText(getResources().getStringArray(R.array.sort_media_array)[prefs.getSortMediaBy()]);
    }

    private void updateSortStoryText(AppPreferences prefs) {
        txtSortBy
                .setText(getResources().getStringArray(R.array.sort_story_by_array)[prefs.getSortStoryBy()]);
    }

    /**
     * The current value preselects its entry. Cancel has a null listener, so it only closes the
     * dialog and saves nothing.
     */
    private void showNightModeDialog() {
        AppPreferences prefs = AppPreferences.getInstance();
        DialogBuilders.create(this)
                .setTitle(R.string.night_mode)
                .setNegativeButton(android.R.string.cancel, null)
                .setSingleChoiceItems(R.array.night_modes, prefs.getNightMode(), (dialog, which) ->
                        onNightModeSelected(prefs, dialog, which)).show();
    }

    public void showSortMediaDialog() {
        AppPreferences prefs = AppPreferences.getInstance();
        DialogBuilders.create(this)
                .setTitle(R.string.sort_media)
                .setNegativeButton(android.R.string.cancel, null)
                .setSingleChoiceItems(R.array.sort_media_array, prefs.getSortMediaBy(), (dialog, which) ->
                        onSortMediaSelected(prefs, dialog, which)).show();
    }

    public void showSortStoryDialog() {
        AppPreferences prefs = AppPreferences.getInstance();
        DialogBuilders.create(this)
                .setTitle(R.string.sort_story_by)
                .setNegativeButton(android.R.string.cancel, null)
                .setSingleChoiceItems(R.array.sort_story_by_array,
                        prefs.getSortStoryBy(), (dialog, which) ->
                        onSortStorySelected(prefs, dialog, which)).show();
    }

    /**
     * CLEAR_TOP finishes the activities above an existing reels tray in the task, this screen
     * included, so Back does not return here.
     */
    public void openReelsTray() {
        Intent intent = new Intent(this, ReelsTrayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Must run after ButterKnife.bind, because every line below uses a bound view.
     */
    @SuppressLint("WrongConstant")
    public void setupViews() {
        setSupportActionBar(toolbar);

        // Passing this twice gives the manager both its context and its PurchaseCallback.
        billingHelper = new BillingManager(this, this, false);

        txtVersion.setText(AppUtils2.getAppVersion(this));

        AppPreferences prefs = AppPreferences.getInstance();
        updateSortStoryText(prefs);
        updateSortMediaText(prefs);

        txtPath.setText(prefs.getStorageLocation());
        updateNightModeText(prefs);

        // Each switch is set before its listener is attached, so the initial setChecked does not
        // write the same value back to preferences.
        btnOpenBookmarkFist.setChecked(prefs.isOpenBookmarkFirst());
        btnAutoPlayVideo.setChecked(prefs.isAutoPlayVideo());

        btnOpenBookmarkFist.setOnCheckedChangeListener((buttonView, isChecked) -> prefs.setOpenBookmarkFirst(isChecked));
        btnAutoPlayVideo.setOnCheckedChangeListener((buttonView, isChecked) -> prefs.setAutoPlayVideo(isChecked));

        btnFixDuplicateFile.setChecked(prefs.isFixDuplicateFile());
        btnFixDuplicateFile.setOnCheckedChangeListener((buttonView, isChecked) -> prefs.setFixDuplicateFile(isChecked));

        btnShowLastTime.setChecked(prefs.isShowLastPostTime());
        btnShowLastTime.setOnCheckedChangeListener((buttonView, isChecked) -> prefs.setShowLastPostTime(isChecked));

        btnFixStoryOrMediaNotFound.setChecked(prefs.isFixStoryNotFound());
        btnFixStoryOrMediaNotFound.setOnCheckedChangeListener((buttonView, isChecked) -> prefs.setFixStoryNotFound(isChecked));

        updateSortBookmarkText(prefs);
        updateOpenActionText(prefs);

        // Same check as hideUpgradeLayoutIfPro, applied once when the screen is built.
        if (prefs.isPremiumVersion()) {
            upgradeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a layout holding a WebView and shows it inside a dialog with only an OK button.
     */
    public void showChangeLogDialog() {
        try {
            // With a null parent the layout's root params are not applied, which the SuppressLint
            // acknowledges; the dialog supplies the parent.
            @SuppressLint("InflateParams") View contentView = getLayoutInflater().inflate(R.layout.changelog_layout, null);
            WebView webViewChangeLog = contentView.findViewById(R.id.webViewChangeLog);

            // Loads the page from the app's own assets folder, so no network is needed.
            webViewChangeLog.loadUrl("file:///android_asset/changelog.html");

            DialogBuilders.create(this)
                    .setTitle(R.string.changelog)
                    .setPositiveButton(android.R.string.ok, null)
                    .setView(contentView)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * Reached only after initBillingClient from the pro-version row has connected and queried the
     * products.
     */
    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        // Purchase a premium
        if (!skuDetailsList.isEmpty()) {
            // Only the first product is offered; an empty list starts no purchase and shows
            // nothing.
            billingHelper.launchPurchaseFlow(skuDetailsList.get(0));
        }
    }

    /**
     * setContentView must come before ButterKnife.bind so the views exist, and bind must come
     * before setupViews so the fields are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Each id listed here is wired to this method by the generated binding; an id missing from the
     * list never reaches the switch, even if it has a case.
     */
    @OnClick({R.id.btnFeedback, R.id.btnRateApp, R.id.btnChangeLog, R.id.btnProVersion, R.id.btnNightMode,
            R.id.btnLocationStorage, R.id.btnSortStoryBy, R.id.btnSortMedia, R.id.btnSortBookmarkBy,
            R.id.btnOpenItemAction})
    public void onViewClicked(View view) {
        // Rows are told apart by id; any other id falls through without effect.
        switch (view.getId()) {
            case R.id.btnFeedback:
                AppUtils2.sendFeedback(this);
                break;
            case R.id.btnRateApp:
                AppUtils2.rateApp(getPackageName(), this);
                break;
            case R.id.btnChangeLog:
                showChangeLogDialog();
                break;
            case R.id.btnProVersion:
                // Connecting queries the products once the billing client is ready. The purchase
                // itself starts in onSkuDetailsLoaded.
                billingHelper.initBillingClient();
                break;
            case R.id.btnNightMode:
                showNightModeDialog();
                break;
            case R.id.btnLocationStorage:
                // Shows either the permission prompt or the folder picker, depending on whether
                // the permission is already held.
                ensureStoragePermission();
                break;
            case R.id.btnSortStoryBy:
                showSortStoryDialog();
                break;
            case R.id.btnSortMedia:
                showSortMediaDialog();
                break;
            case R.id.btnSortBookmarkBy:
                showSortBookmarkDialog();
                break;
            case R.id.btnOpenItemAction:
                showOpenActionDialog();
                break;
        }
    }

    /**
     * A false status leaves the row and the saved premium flag as they are.
     */
    @Override
    public void onPremiumStatusChanged(boolean isPremium) {
        if (isPremium) {
            onProUnlocked();
        }
    }

    /**
     * Preselects the saved action. The entry position, not its text, is what gets stored.
     */
    public void showOpenActionDialog() {
        AppPreferences prefs = AppPreferences.getInstance();
        DialogBuilders.create(this)
                .setTitle(R.string.open_screen_when_clicking_user_item)
                .setNegativeButton(android.R.string.cancel, null)
                .setSingleChoiceItems(R.array.open_actions, prefs.getOpenFirstScreenAction(), (dialog, which) ->
                        onOpenActionSelected(prefs, dialog, which)).show();
    }

    /**
     * Same single-choice dialog pattern, backed by the sort_bookmark_by_array positions.
     */
    public void showSortBookmarkDialog() {
        AppPreferences prefs = AppPreferences.getInstance();
        DialogBuilders.create(this)
                .setTitle(R.string.sort_bookmark_by)
                .setNegativeButton(android.R.string.cancel, null)
                .setSingleChoiceItems(R.array.sort_bookmark_by_array, prefs.getSortBookmarkBy(), (dialog, which) ->
                        onSortBookmarkSelected(prefs, dialog, which)).show();
    }
}
