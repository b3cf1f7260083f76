/*
 * Shows the stories of the user passed in "EXTRA_USER" and drives a ReelMediaPresenter. The
 * ReelMediaView callbacks (showMedia, showEmptyState, showHighlights, the loading and bookmark
 * methods) fill the views. Downloads pass one permission gate: runWithStoragePermission either
 * runs the action at once or stores it in pendingPermissionAction, and onRequestPermissionsResult
 * resumes it only if no permission was denied. A single download uses selectedMedia set by the
 * long press. Save-all reads the adapter's current items and hands them to ReelMediaCallable on an
 * io thread. The lifecycle hooks pass the state bundle to the presenter, and the view's saveState
 * and restoreState keep the grid's layout-manager state under "EXTRA_SCROLL_POSITION".
 */
package com.drareren.instastory.taskreelsmedia;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drareren.instastory.BaseActivity2;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.customview.GridSpacingItemDecoration;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.taskhighlightreelsmedia.HighlightReelMediaActivity;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's current stories as a thumbnail grid, with the user's highlights in a row above it. A
 * tap opens a story full screen, a long press downloads it, and the menu bookmarks the user or
 * saves every story.
 */
public class ReelMediaActivity extends BaseActivity2 implements ReelMediaView, ReelMediaAdapter.OnItemClickListener {

    /**
     * Matched in onRequestPermissionsResult; any other request code goes to super.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    /**
     * Values for pendingPermissionAction: the action to resume once storage permission is granted.
     */
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_SAVE_ALL = 2;

    private MaterialToolbar toolbar;
    private ImageView btnBackArrow;
    private AppCompatTextView txtTitle;
    private RecyclerView highlightRecyclerView;
    private RecyclerView recyclerView;
    private TextView txtNoMedia;
    private CircularProgressIndicator progressBar;

    private ReelMediaAdapter mediaAdapter;
    private HighlightAdapter highlightAdapter;
    private ReelMediaPresenter presenter;
    private BaseUser user;

    /**
     * The story last long-pressed. Only ACTION_DOWNLOAD reads it, and onItemLongClick sets it
     * before starting that action.
     */
    private UrlData selectedMedia;
    /**
     * Holds one action at a time, so a second request before the first answer replaces it. The
     * default 0 matches neither action, so runAction does nothing with it.
     */
    private int pendingPermissionAction;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        btnBackArrow = findViewById(R.id.btnBackArrow);
        txtTitle = findViewById(R.id.txtTitle);
        highlightRecyclerView = findViewById(R.id.highlightRecyclerView);
        recyclerView = findViewById(R.id.recyclerView);
        txtNoMedia = findViewById(R.id.txtNoMedia);
        progressBar = findViewById(R.id.progressBar);
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        btnBackArrow.setOnClickListener(view -> finish());

        // Integer division comes before the subtraction. For example, in portrait 3 columns on a
        // 1080 px wide screen with 8 px spacing give 1080 / 3 - 8 = 352 px per thumbnail.
        int columnNumber = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
        int gridSpacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        int thumbSize = getResources().getDisplayMetrics().widthPixels / columnNumber - gridSpacing;

        recyclerView.setLayoutManager(new GridLayoutManager(this, columnNumber));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columnNumber, gridSpacing, false));
        // The grid's size does not depend on its content, so item changes need no new layout of
        // the list itself.
        recyclerView.setHasFixedSize(true);
        // The adapter gets the computed thumbnail size.
        mediaAdapter = new ReelMediaAdapter(this, thumbSize);
        recyclerView.setAdapter(mediaAdapter);

        // The highlights row scrolls sideways, above the grid.
        highlightRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        highlightAdapter = new HighlightAdapter();
        highlightRecyclerView.setAdapter(highlightAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reel_media);
        bindViews();
        setupViews();

        user = getIntent().getParcelableExtra("EXTRA_USER");
        // The presenter reads the user when it is built, so a screen opened without one closes.
        if (user == null) {
            finish();
            return;
        }
        // Reads the user, so it must follow the null check.
        setToolbarTitle();
        presenter = new ReelMediaPresenter(this);
        // The bundle is passed as is, so it is null on a fresh start.
        presenter.restoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Null when the screen closed for a missing user.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Same guard as in onDestroy.
        if (presenter != null) {
            presenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reel_media, menu);
        // The check mark follows the bookmark table, read off the main thread.
        presenter.showBookmarkState(menu.findItem(R.id.action_bookmark));
        // Returning true shows the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_bookmark) {
            // The presenter gets the item so it can set its checked state through
            // setMenuItemChecked.
            presenter.toggleBookmark(item);
            return true;
        } else if (id == R.id.action_save_all) {
            runWithStoragePermission(ACTION_SAVE_ALL);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // One denied permission drops the pending action without running it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Resumes whichever action was stored when the request was made.
        runAction(pendingPermissionAction);
    }

    private void runWithStoragePermission(int action) {
        // Before API 23 permissions are granted at install time, so no runtime check is made
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermissions()) {
            pendingPermissionAction = action;
            requestPermissions(Permissions.storagePermissions, REQUEST_STORAGE_PERMISSION);
        } else {
            runAction(action);
        }
    }

    private boolean hasStoragePermissions() {
        for (String permission : Permissions.storagePermissions) {
            // Every entry of Permissions.storagePermissions must be granted; the first missing one
            // returns false.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void runAction(int action) {
        if (action == ACTION_DOWNLOAD) {
            // Uses the story stored by the last long press.
            presenter.downloadMedia(selectedMedia);
        } else if (action == ACTION_SAVE_ALL) {
            saveAllMedia();
        }
    }

    private void saveAllMedia() {
        List<UrlData> items = mediaAdapter.getItems();
        // Nothing to save when the grid is empty or not loaded yet.
        if (items == null || items.isEmpty()) {
            return;
        }
        // fromCallable defers the work until subscription, and subscribeOn moves it to an io
        // thread. The callable's return value is not used.
        Observable.fromCallable(new ReelMediaCallable(this, items))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Runs on a background thread through ReelMediaCallable, one download request per story.
     */
    public void saveAllMediaAsync(List<UrlData> mediaList) {
        // One presenter call per story, in grid order.
        for (UrlData item : mediaList) {
            presenter.downloadMedia(item);
        }
    }

    @Override
    public void onItemClick(int position, List<UrlData> items) {
        // The list is handed over through a static field rather than the intent; only the start
        // position travels as an extra.
        MediaDetailActivity.urlDataList = items;
        startActivity(new Intent(this, MediaDetailActivity.class).putExtra("EXTRA_POSITION", position));
    }

    @Override
    public void onItemLongClick(UrlData urlData) {
        // Stored before the permission gate, because the grant callback arrives later without the
        // item.
        selectedMedia = urlData;
        runWithStoragePermission(ACTION_DOWNLOAD);
    }

    private void openHighlight(HighlightTitleItem item) {
        // This screen receives EXTRA_USER as a BaseUser, but the highlight screen gets only the
        // user name string under the same key.
        startActivity(new Intent(this, HighlightReelMediaActivity.class)
                .putExtra("EXTRA_HIGHLIGHT_TITLE_ITEM", item)
                .putExtra("EXTRA_USER", user.getUsername()));
    }

    @Override
    public void showMedia(List<UrlData> items) {
        // Hides a no-media text left over from an earlier empty result.
        txtNoMedia.setVisibility(View.GONE);
        mediaAdapter.setItems(items);
    }

    @Override
    public void showEmptyState() {
        txtNoMedia.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showLoading() {
        progressBar.show();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void hideLoading() {
        progressBar.hide();
    }

    @Override
    public ReelMediaActivity getActivity() {
        return this;
    }

    @Override
    public BaseUser getMediaOwner() {
        return user;
    }

    @Override
    public void setMenuItemChecked(MenuItem item, boolean check) {
        item.setChecked(check);
    }

    /**
     * Called after the bookmark changed: the menu is rebuilt and the bookmarks screen reloads.
     */
    @Override
    public void invalidateMenu() {
        invalidateOptionsMenu();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_REFRESH_BOOKMARK_USER"));
    }

    @Override
    public void showHighlights(List<HighlightTitleItem> items) {
        highlightAdapter.setItems(items);
        // Hides the row when the user has no highlights; items must not be null.
        highlightRecyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void saveState(@NonNull Bundle outState) {
        // The layout manager's own state, including the scroll position, is saved under the key
        // that restoreState reads.
        if (recyclerView.getLayoutManager() != null) {
            outState.putParcelable("EXTRA_SCROLL_POSITION", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void restoreState(@NonNull Bundle savedInstanceState) {
        if (recyclerView.getLayoutManager() != null) {
            // A missing key gives a null state.
            recyclerView.getLayoutManager().onRestoreInstanceState(savedInstanceState.getParcelable("EXTRA_SCROLL_POSITION"));
        }
    }

    /**
     * The user name with the avatar before it; a failed avatar load leaves the name alone.
     */
    private void setToolbarTitle() {
        // Clears the action-bar title, so only the custom txtTitle shows the name.
        setTitle(null);
        txtTitle.setText(user.getUsername());
        // The same size drives both the decode size and the drawable bounds, so the icon matches
        // the size it was loaded at.
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.toolbar_icon_size);
        ImageLoader.getRequestManager(this)
                .load(user.getProfilePicUrl())
                .override(iconSize, iconSize)
                .circleCrop()
                .into(new CustomViewTarget<AppCompatTextView, Drawable>(txtTitle) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        // The drawable goes on the start side, so it sits before the name in both
                        // left-to-right and right-to-left layouts.
                        resource.setBounds(0, 0, iconSize, iconSize);
                        txtTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null);
                    }

                    // Nothing is undone here; the drawable set in onResourceReady stays on the
                    // text view.
                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }
                });
    }

    /**
     * The highlights row: cover and title of each highlight; a tap opens its items.
     */
    private class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.ViewHolder> {

        private final List<HighlightTitleItem> items = new ArrayList<>();

        /**
         * Copies the list, then redraws every highlight.
         */
        void setItems(List<HighlightTitleItem> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.highlight_title_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            HighlightTitleItem item = items.get(position);
            holder.txtHighlightTitle.setText(item.getTitle());
            // The cover is circle-cropped, and its request is tied to the row's image view.
            ImageLoader.getRequestManager(holder.imageCover).load(item.getCoverUrl()).circleCrop().into(holder.imageCover);
            // The item is captured per bind, so a recycled row opens the highlight it shows now.
            holder.itemView.setOnClickListener(view -> openHighlight(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageCover;
            final TextView txtHighlightTitle;

            ViewHolder(View itemView) {
                super(itemView);
                imageCover = itemView.findViewById(R.id.imageCover);
                txtHighlightTitle = itemView.findViewById(R.id.txtHighlightTitle);
            }
        }
    }
}
