/*
 * Shows the media of one highlight in a grid and lets the user open, download, share or save all
 * of it. onCreate binds the views, builds the grid and adapter, and reads the highlight and user
 * name from the intent. Only when a highlight arrived does it create the presenter, which then
 * drives showMedia and the progress and empty-state callbacks. A long press stores the item in
 * selectedMedia and opens a three-entry dialog. Download, share and save-all check storage
 * permissions on API 23+ and, when any are missing, record pendingPermissionAction so
 * onRequestPermissionsResult can resume the same action. Leaving by back or by the arrow first
 * shows an interstitial ad when one was set up.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.instastory.BaseActivity2;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.customview.GridSpacingItemDecoration;
import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.utils.AdManager;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.instastory.utils.MediaDownloader;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;

import rx.Observable;

import java.util.List;

public class HighlightReelMediaActivity extends BaseActivity2 implements HighlightReelMediaView, ReelMediaHighLightAdapter.OnMediaActionListener {
    /**
     * Single request code used by all three permission-gated actions; permission results with any
     * other code are passed to super.
     */
    private static final int REQUEST_READ_STORAGE = 1;
    /**
     * Values for pendingPermissionAction, which tell onRequestPermissionsResult which action to
     * resume once access is granted.
     */
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_SHARE = 2;
    private static final int ACTION_SAVE_ALL = 3;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;

    @BindView(R.id.txtNoMedia)
    TextView txtNoMedia;

    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;

    @BindView(R.id.btnBackArrow)
    ImageView btnBackArrow;

    @BindView(R.id.txtTitle)
    AppCompatTextView txtTitle;

    private ReelMediaHighLightAdapter mediaAdapter;

    private String userName;

    private HighlightTitleItem highlightItem;

    private HighlightMediaPresenter presenter;

    /**
     * Item last long-pressed; shareMedia and the download resumed after a permission grant both
     * read it, so it must be set before the options dialog opens.
     */
    private UrlData selectedMedia;

    /**
     * Starts at 0, which matches no action, and keeps its last value after use because only the
     * three request paths assign it.
     */
    private int pendingPermissionAction;

    private AdManager adManager;

    /**
     * Also installs the toolbar as the action bar, so it must run after ButterKnife.bind has
     * filled toolbar and recyclerView.
     */
    public void setupRecyclerView() {
        setSupportActionBar(toolbar);

        int columnNumber;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnNumber = 5;
        } else {
            columnNumber = 3;
        }

        int gridSpacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);

        // Integer division; for example a 1080 px wide portrait screen with 3 columns and 8 px
        // spacing gives 1080 / 3 - 8 = 352 px per cell.
        int thumbSize = getResources().getDisplayMetrics().widthPixels / columnNumber - gridSpacing;

        GridLayoutManager layoutManager = new GridLayoutManager(this, columnNumber);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columnNumber, gridSpacing, false));
        recyclerView.setHasFixedSize(true);

        // The activity is passed as the click listener, and each cell is forced to the computed
        // width.
        mediaAdapter = new ReelMediaHighLightAdapter(this, thumbSize);
        recyclerView.setAdapter(mediaAdapter);

        // Ads are set up only for non-premium users. Otherwise adManager stays null, which
        // showInterstitialAd checks.
        if (!AppPreferences.getInstance().isPremiumVersion()) {
            adManager = new AdManager(this);
            adManager.setInterstitialUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            adManager.requestConsent(AdManager.AdType.INTERSTITIAL);
        }
    }

    /**
     * The dialog row index reaches handleMediaDialogChoice as which, so the row order in
     * MenuAdapter (download, open, share) must match its cases.
     */
    public void showMediaOptions(final UrlData urlData) {
        DialogBuilders.create(this).setAdapter(new MenuAdapter(), (dialog, which) -> handleMediaDialogChoice(urlData, dialog, which)).show();
    }

    /**
     * Returns null when the intent has no extras or lacks the highlight extra; as a side effect it
     * also sets userName and highlightItem.
     */
    public HighlightTitleItem readIntentExtras() {
        Intent extra = getIntent();
        if (extra.getExtras() != null) {
            highlightItem = extra.getParcelableExtra("EXTRA_HIGHLIGHT_TITLE_ITEM");
            userName = extra.getStringExtra("EXTRA_USER");
        }
        return highlightItem;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showProgress() {
        progressBar.show();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void hideProgress() {
        progressBar.hide();
    }

    /**
     * The bundle must be non-null because getParcelable is called on it directly; it reads the key
     * that saveScrollPosition writes.
     */
    @Override
    public void restoreScrollPosition(Bundle savedInstanceState) {
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(savedInstanceState.getParcelable("EXTRA_SCROLL_POSITION"));
        }
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showEmptyState() {
        txtNoMedia.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveScrollPosition(Bundle outState) {
        if (recyclerView.getLayoutManager() != null) {
            // Stores the layout manager's own state under the key restoreScrollPosition reads
            // back.
            outState.putParcelable("EXTRA_SCROLL_POSITION", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void showMedia(List<UrlData> data) {
        mediaAdapter.setItems(data);
    }

    @Override
    public void onMediaClick(int position, List<UrlData> urlDataList) {
        // Only the position travels in the intent extras; the list itself is handed over through a
        // static field on MediaDetailActivity, which must be assigned before startActivity.
        Intent intent = new Intent(this, MediaDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_POSITION", position);
        MediaDetailActivity.urlDataList = urlDataList;
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showInterstitialAd() {
        // adManager stays null for premium users, so no ad is shown for them.
        if (adManager != null) {
            adManager.showInterstitial();
        }
    }

    @Override
    public void onMediaLongClick(UrlData urlData) {
        selectedMedia = urlData;
        showMediaOptions(urlData);
    }

    @Override
    public void onBackPressed() {
        // The ad is requested before super finishes the activity.
        showInterstitialAd();
        super.onBackPressed();
    }

    @OnClick(R.id.btnBackArrow)
    public void onClickView() {
        showInterstitialAd();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reel_media_highlight);

        ButterKnife.bind(this);

        setupRecyclerView();

        // Without subscribeOn, RxJava runs the callable and the subscriber on the calling thread,
        // so setupHighlight has finished before onCreate returns.
        Observable.fromCallable(this::readIntentExtras).subscribe(item -> setupHighlight(savedInstanceState, item));
    }

    private void setupHighlight(Bundle savedInstanceState, HighlightTitleItem item) {
        // With no highlight item the presenter stays null, which onDestroy and onSaveInstanceState
        // check for.
        if (item != null) {
            presenter = new HighlightMediaPresenter(this);
            presenter.restoreState(savedInstanceState);
            setTitleText(item.getTitle());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.highlight_media, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter only if it was created.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button just closes the screen, while save-all first asks for confirmation.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save_all) {
            DialogBuilders.create(this)
                    .setTitle(getString(R.string.save_all_media_message))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onSaveAllConfirmed(dialog, which)).show();
        }
        // Returns true for every item, reporting it as handled even when no branch matched.
        return true;
    }

    private void handleMediaDialogChoice(final UrlData urlData, DialogInterface dialog, int which) {
        // which is the row the user tapped; any index other than 0, 1 or 2 does nothing.
        switch (which) {
            case 0:
                // Download
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Check Permission
                    if (hasStoragePermissions()) {
                        downloadMedia(urlData);
                    } else {
                        pendingPermissionAction = ACTION_DOWNLOAD;
                        requestStoragePermissions();
                    }
                } else {
                    downloadMedia(urlData);
                }
                break;
            case 1:
                // Open in browser
                if (urlData.isHasVideo()) {
                    InstagramNavigator.openUrl(this, urlData.getVideoLink());
                } else {
                    InstagramNavigator.openUrl(this, urlData.getPhotoLinkOrigin());
                }
                break;
            case 2:
                // Share
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Check Permission
                    if (hasStoragePermissions()) {
                        shareMedia();
                    } else {
                        pendingPermissionAction = ACTION_SHARE;
                        requestStoragePermissions();
                    }
                } else {
                    shareMedia();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_STORAGE) {
            // Starts false for an empty result array, which is what a cancelled request yields;
            // for example [GRANTED, DENIED] also ends false, and a denial resumes nothing.
            boolean result = grantResults.length > 0;
            for (int rs : grantResults) {
                if (rs != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }

            if (result) {
                // Resumes whichever action asked for the permission; the download uses
                // selectedMedia, not a parameter.
                if (pendingPermissionAction == ACTION_DOWNLOAD) {
                    downloadMedia(selectedMedia);
                } else if (pendingPermissionAction == ACTION_SHARE) {
                    shareMedia();
                } else if (pendingPermissionAction == ACTION_SAVE_ALL) {
                    saveAllMedia();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * True only if every permission in the list is granted; an empty list also gives true.
     */
    private boolean hasStoragePermissions() {
        for (String p : Permissions.storagePermissions) {
            int rs = ContextCompat.checkSelfPermission(this, p);
            if (rs != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestStoragePermissions() {
        // Uses the Activity method added in API 23, and it is called only from API 23+ branches.
        requestPermissions(Permissions.storagePermissions, REQUEST_READ_STORAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Presenter state goes into the bundle before super saves the rest of the activity state.
        if (presenter != null) {
            presenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public HighlightTitleItem getHighlightItem() {
        return highlightItem;
    }

    @Override
    public HighlightReelMediaActivity getHostActivity() {
        return this;
    }

    /**
     * Runs on an RxJava io thread through MediaListCallable and downloads each item one by one via
     * the presenter; it returns null so it can serve as a Callable result.
     */
    public Void saveAllMediaInBackground(List<UrlData> items) {
        for (UrlData item : items) {
            presenter.download(item);
        }
        return null;
    }

    /**
     * dialog and which are not used; this callback only runs the same permission gate as the
     * single-item actions.
     */
    private void onSaveAllConfirmed(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Check Permission
            if (hasStoragePermissions()) {
                saveAllMedia();
            } else {
                pendingPermissionAction = ACTION_SAVE_ALL;
                requestStoragePermissions();
            }
        } else {
            saveAllMedia();
        }
    }

    private void shareMedia() {
        String mediaUrlLink;
        // Picks the same link that option 1 opens: the video link for videos, otherwise the
        // original photo link.
        if (selectedMedia.isHasVideo()) {
            mediaUrlLink = selectedMedia.getVideoLink();
        } else {
            mediaUrlLink = selectedMedia.getPhotoLinkOrigin();
        }

        // The download subscription is handed to the presenter rather than held here.
        presenter.addSubscription(MediaDownloader.download(this, mediaUrlLink, selectedMedia));
    }

    private void saveAllMedia() {
        List<UrlData> items = mediaAdapter.getItems();
        // Does nothing before the adapter has received a list or when the list is empty.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The work goes to the io scheduler, so this method returns at once and the downloads
        // continue off the main thread.
        Observable.fromCallable(new MediaListCallable(this, items))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe();
    }

    private void downloadMedia(UrlData urlData) {
        presenter.download(urlData);
    }

    private void setTitleText(final String text) {
        // Any exception here is ignored, so a failure while setting the title or loading the cover
        // does not stop onCreate.
        try {
            // Clears the default action-bar title so that only txtTitle shows the highlight name.
            setTitle(null);
            txtTitle.setText(text);
            int iconSize = getResources().getDimensionPixelSize(R.dimen.toolbar_icon_size);
            // Loads the highlight cover as a circle sized to the toolbar icon dimension and places
            // it at the start of txtTitle.
            ImageLoader.getRequestManager(this)
                    .load(highlightItem.getCoverUrl())
                    .override(iconSize, iconSize)
                    .circleCrop()
                    .into(new CustomViewTarget<AppCompatTextView, Drawable>(txtTitle) {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            drawable.setBounds(0, 0, iconSize, iconSize);
                            txtTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                        }

                        @Override
                        protected void onResourceCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                        }
                    });
        } catch (Exception ignore) {

        }
    }

    /**
     * Supplies the rows of the long-press dialog. The row count comes from R.array.menus while
     * menuIcons has three entries, so getView requires that array to have no more than three
     * labels.
     */
    private class MenuAdapter extends BaseAdapter {

        private int[] menuIcons = {R.drawable.ic_file_download_black_24dp, R.drawable.ic_open_in_new_black_24dp, R.drawable.ic_share_black_24dp};

        private String[] menuLabels;

        private LayoutInflater inflater;

        @SuppressLint("WrongConstant")
        public MenuAdapter() {
            menuLabels = getResources().getStringArray(R.array.menus);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return menuLabels.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null because the dialog callback works from the row index alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is made on every call and never attached to the view; only the row view
            // itself is reused when convertView is given.
            MenuItemHolder holder = new MenuItemHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_item_layout, parent, false);
            }
            holder.label = convertView.findViewById(R.id.txtMenu);
            holder.label.setText(menuLabels[position]);

            Drawable drawable = AppCompatResources.getDrawable(parent.getContext(), menuIcons[position]);
            if (drawable != null) {
                // Explicit bounds are needed because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws nothing for a drawable without bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.label.setCompoundDrawables(drawable, null, null, null);
            }
            return convertView;
        }

        class MenuItemHolder {
            TextView label;
        }
    }

}
