/*
 * Shows a user's IGTV media in a grid and lets the user open or save items. onCreate binds views
 * and builds the grid and ad. It then reads the user from the intent and, only if one is there,
 * creates an IGTVPresenter that loads or restores the media and sets the toolbar title. The
 * presenter calls back through the IGTVView methods to show progress, media and the empty state,
 * and to save or restore scroll position. A long press opens a save dialog whose download path
 * asks for storage permission when needed, parking the chosen item and action in fields until the
 * permission result comes back.
 */
package com.drareren.instastory.taskigtv;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.instastory.BaseActivity2;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.customview.EndlessRecyclerViewScrollListener;
import com.drareren.instastory.customview.GridSpacingItemDecoration;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.utils.AdManager;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;

import rx.Observable;

import java.util.List;

public class IGTVMediaActivity extends BaseActivity2 implements IGTVView, IGTVAdapter.OnItemActionListener {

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

    private BaseUser user;

    private IGTVPresenter presenter;

    private IGTVAdapter adapter;

    private AdManager interstitialAd;

    /**
     * Remembered across the permission request: the item picked in the save dialog and which
     * action to run once access is granted, where 1 means download.
     */
    private UrlData pendingItem;
    private int pendingPermissionAction;

    /**
     * True only when every entry in Permissions.storagePermissions is granted; a single denied
     * entry returns false.
     */
    private boolean hasStoragePermissions() {
        for (String permission : Permissions.storagePermissions) {
            int result = androidx.core.content.ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only row 0, the download entry, does anything. From Android 6.0 on, the runtime storage
     * permission is checked first; if it is missing, the action is parked, a request is sent, and
     * onRequestPermissionsResult finishes the download. Older versions grant permissions at
     * install, so the download starts at once.
     */
    private void onSaveDialogClick(UrlData item, DialogInterface dialog, int index) {
        switch (index) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermissions()) {
                        presenter.downloadMedia(item);
                    } else {
                        pendingPermissionAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    presenter.downloadMedia(item);
                }
                break;
        }
    }

    private void initPresenter(Bundle savedInstanceState, BaseUser user) {
        // With no user in the intent no presenter is made, so no media is loaded and the toolbar
        // keeps its default title.
        if (user != null) {
            presenter = new IGTVPresenter(this);
            presenter.restoreState(savedInstanceState);
            setToolbarTitle(user.getUsername());
        }
    }

    /**
     * Request code 1 is the one onRequestPermissionsResult matches.
     */
    private void requestStoragePermission() {
        requestPermissions(Permissions.storagePermissions, 1);
    }

    private void setToolbarTitle(String username) {
        // Any exception here is swallowed, leaving the toolbar with whatever had been set before
        // it.
        try {
            // Clears the action bar's own title so that only the username in txtTitle shows.
            setTitle(null);

            txtTitle.setText(username);

            int iconSize = getResources().getDimensionPixelSize(R.dimen.toolbar_icon_size);

            // Loads the profile picture circle-cropped at the toolbar icon size and places it at
            // the start of txtTitle, before the username; a failed load leaves the text alone.
            ImageLoader.getRequestManager(this).load(user.getProfilePicUrl())
                    .override(iconSize, iconSize)
                    .circleCrop().into(new com.bumptech.glide.request.target.CustomViewTarget<AppCompatTextView, Drawable>(txtTitle) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    resource.setBounds(0, 0, iconSize, iconSize);
                    txtTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null);
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                }

                @Override
                protected void onResourceCleared(Drawable placeholder) {

                }
            });

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemLongClick(int position, List<UrlData> items) {
        // The item is kept in pendingItem so a permission request started from the dialog can
        // still download it afterwards.
        pendingItem = items.get(position);
        showSaveDialog(pendingItem);
    }

    public void setupRecyclerView() {
        setSupportActionBar(toolbar);

        int numberColumn;

        // Landscape shows five columns and portrait three.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            numberColumn = 5;
        } else {
            numberColumn = 3;
        }

        int spanCount = numberColumn;
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        // Cell width is the screen width split by column count, less one spacing, in whole pixels:
        // a 1080 px screen with 3 columns and 16 px spacing gives 1080 / 3 - 16 = 344.
        int itemWidth = getResources().getDisplayMetrics().widthPixels / spanCount - spacing;

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        recyclerView.setHasFixedSize(true);

        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                presenter.loadNextPage();
            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);

        // The adapter uses this width for each cell, and the activity acts as its click listener.
        adapter = new IGTVAdapter(this, itemWidth);
        recyclerView.setAdapter(adapter);

        // Ads are set up only for non-premium users. Otherwise interstitialAd stays null, and
        // showInterstitialAd checks for that.
        if (!AppPreferences.getInstance().isPremiumVersion()) {
            interstitialAd = new AdManager(this);
            interstitialAd.setInterstitialUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.requestConsent(AdManager.AdType.INTERSTITIAL);
        }
    }


    public void showSaveDialog(final UrlData urlData) {
        DialogBuilders.create(this)
                .setAdapter(new SaveMenuAdapter(), (dialog, which) -> onSaveDialogClick(urlData, dialog, which))
                .show();
    }

    public BaseUser getUserFromIntent() {
        Intent intent = getIntent();
        // Without extras the field is returned as it stands, which is null on first creation.
        if (intent.getExtras() != null) {
            user = intent.getParcelableExtra("EXTRA_USER");
        }
        return user;
    }


    @Override
    @SuppressLint("WrongConstant")
    public void showProgress() {
        progressBar.show();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void hideProgress() {
        progressBar.hide();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(savedInstanceState.getParcelable("EXTRA_SCROLL_POSITION"));
        }
    }

    @Override
    public String getUserName() {
        return user.getUsername();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        txtNoMedia.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveState(Bundle outState) {
        if (recyclerView.getLayoutManager() != null) {
            outState.putParcelable("EXTRA_SCROLL_POSITION", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void showMedia(List<UrlData> items) {
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(int position, List<UrlData> items) {
        // Opening is left to the presenter, which is given the item at the tapped position.
        presenter.openMedia(items.get(position));
    }

    @Override
    public BaseUser getMediaOwner() {
        return user;
    }

    @Override
    public void onBackPressed() {
        // The interstitial, if any, is shown before the normal back handling finishes the screen.
        showInterstitialAd();
        super.onBackPressed();
    }

    @OnClick({R.id.btnBackArrow, R.id.txtTitle})
    public void onClickView(View view) {
        // Both bound views land here: the back arrow closes the screen after the ad, and the title
        // opens the user's profile through InstagramNavigator.
        if (view.getId() == btnBackArrow.getId()) {
            showInterstitialAd();
            finish();
        } else {
            InstagramNavigator.openInstagramProfile(this, user.getUsername());
        }
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.showInterstitial();
        }
    }

    @Override
    public IGTVMediaActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);
        ButterKnife.bind(this);
        setupRecyclerView();

        // fromCallable with no scheduler runs getUserFromIntent on this thread during subscribe.
        // So initPresenter runs before onCreate returns, after the grid the presenter may fill
        // already exists.
        Observable.fromCallable(this::getUserFromIntent).subscribe(value -> initPresenter(savedInstanceState, value));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Stopping the presenter drops its pending subscriptions so that no result reaches the
            // destroyed screen.
            presenter.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, as from an interrupted request, counts as denied;
                // otherwise every entry must be granted.
                boolean isGranted = grantResults.length > 0;

                for (int value : grantResults) {
                    if (value != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }

                if (isGranted) {
                    if (pendingPermissionAction == 1) {
                        // Finishes the download parked in onSaveDialogClick; on a denial it is
                        // simply dropped.
                        presenter.downloadMedia(pendingItem);
                    }
                }
                return;
            }
        }

        // Other request codes go to the default handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter is null when the intent carried no user.
        if (presenter != null) {
            presenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Supplies the rows of the save dialog: labels come from the save_menu string array, each
     * paired with the icon at the same index.
     */
    private class SaveMenuAdapter extends BaseAdapter {
        private int[] iconIds = {
                R.drawable.ic_file_download_black_24dp
        };

        private String[] labels = getResources().getStringArray(R.array.save_menu);
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item objects; the dialog callback works from the row index alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on each call; only the recycled convertView is reused.
            MenuItemHolder menuItemHolder = new MenuItemHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_item_layout, parent, false);
            }

            menuItemHolder.label = convertView.findViewById(R.id.txtMenu);
            menuItemHolder.label.setText(labels[position]);

            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(parent.getContext(), iconIds[position]);
            if (drawable != null) {
                // Bounds are set to the intrinsic size because setCompoundDrawables draws nothing
                // without them.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                menuItemHolder.label.setCompoundDrawables(drawable, null, null, null);
            }

            return convertView;
        }

        class MenuItemHolder {
            TextView label;
        }
    }

}
