/*
 * Shows the saved posts of the user passed in "EXTRA_USER" and hands loading to a
 * TaskSavedPresenter, which reports back through the SavedMediaView methods. The endless scroll
 * listener asks the presenter for the next page. Taps and long presses both go through withMedia.
 * It either uses the items a post already holds or first fetches them by shortcode through the
 * presenter, then opens the detail screen or downloads them. Downloads pass a storage-permission
 * gate. The list waiting for the grant is kept in pendingUrls and sent to the presenter once every
 * permission is granted.
 */
package com.drareren.instastory.tasksaved;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.BaseActivity2;
import com.drareren.instastory.customview.EndlessRecyclerViewScrollListener;
import com.drareren.instastory.customview.GridSpacingItemDecoration;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.post.PostData;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.taskposts.PostAdapter;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.List;

import rx.functions.Action1;

/**
 * The signed-in account's saved posts as a grid that loads more pages on scrolling. A tap opens a
 * post full screen, fetching a post known only by its shortcode first; a long press downloads
 * every item of the post.
 */
public class SavedMediaActivity extends BaseActivity2 implements SavedMediaView, PostAdapter.PostItemListener {

    /**
     * Matched in onRequestPermissionsResult; any other request code goes to super.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    private MaterialToolbar toolbar;
    private ImageView btnBackArrow;
    private AppCompatTextView txtTitle;
    private RecyclerView recyclerView;
    private TextView txtNoMedia;
    private CircularProgressIndicator progressBar;

    private PostAdapter adapter;
    private TaskSavedPresenter presenter;
    private BaseUser user;

    /**
     * The items of the last long-pressed post, saved once storage permission is granted.
     */
    private List<UrlData> pendingUrls;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        btnBackArrow = findViewById(R.id.btnBackArrow);
        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recyclerView);
        txtNoMedia = findViewById(R.id.txtNoMedia);
        progressBar = findViewById(R.id.progressBar);
    }

    private void setupRecyclerView() {
        setSupportActionBar(toolbar);
        // Clears the action-bar title, so only the custom txtTitle shows the user name.
        setTitle(null);
        btnBackArrow.setOnClickListener(view -> finish());

        int columns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        // Integer division comes before the subtraction. For example, in landscape 5 columns on a
        // 2000 px wide screen with 8 px spacing give 2000 / 5 - 8 = 392 px per item.
        int itemWidth = getResources().getDisplayMetrics().widthPixels / columns - spacing;
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columns, spacing, false));
        recyclerView.setHasFixedSize(true);
        // The page and count the listener passes are not used here.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                presenter.loadMore();
            }
        });
        adapter = new PostAdapter(this, itemWidth);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);
        bindViews();
        setupRecyclerView();

        user = getIntent().getParcelableExtra("EXTRA_USER");
        // The drawer hands over the current account, which is null until the tray loaded it.
        if (user == null) {
            finish();
            return;
        }
        txtTitle.setText(user.getUsername());
        // Created only after the null check, so every presenter callback can rely on user being
        // set.
        presenter = new TaskSavedPresenter(this);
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
        if (presenter != null) {
            presenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(int position, List<PostData> posts) {
        // The adapter supplies the position within the same list it passes.
        withMedia(posts.get(position), this::openMediaDetail);
    }

    /**
     * Hands the post's items to the action. A post from the web pages carries only a thumbnail
     * and its shortcode, so its items are fetched first.
     */
    private void withMedia(PostData post, Action1<List<UrlData>> action) {
        // The detail pair carries a flag (first) and a shortcode (second). Boolean.TRUE.equals
        // also treats a null flag as false. The fetch is added to the presenter's subscriptions;
        // on error it is only logged and the action never runs.
        if (post.getGetMediaDetail() != null && Boolean.TRUE.equals(post.getGetMediaDetail().first)) {
            presenter.addSubscription(presenter.getMediaByShortcode(post.getGetMediaDetail().second)
                    .subscribe(action, error -> timber.log.Timber.e(error, "Error get saved media -> ")));
        } else {
            // The post's items are already on hand, so the action runs right away on the calling
            // thread.
            action.call(post.getValue());
        }
    }

    private void openMediaDetail(List<UrlData> items) {
        // The list travels through a static field. No position extra is passed, unlike the story
        // grid.
        MediaDetailActivity.urlDataList = items;
        startActivity(new Intent(this, MediaDetailActivity.class));
    }

    @Override
    public void onItemLongClick(int position, List<PostData> posts) {
        withMedia(posts.get(position), this::downloadAll);
    }

    private void downloadAll(List<UrlData> items) {
        // Stored before the check so the grant callback can reuse it; a later long press replaces
        // it.
        pendingUrls = items;
        // Before API 23 permissions are granted at install time, so the download starts at once
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermissions()) {
            requestPermissions(Permissions.storagePermissions, REQUEST_STORAGE_PERMISSION);
        } else {
            presenter.downloadAll(items);
        }
    }

    private boolean hasStoragePermissions() {
        for (String permission : Permissions.storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty array means the request was cancelled; nothing is downloaded.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Sends the list kept by the last long press.
        presenter.downloadAll(pendingUrls);
    }

    @Override
    public String getUserPk() {
        // Safe from a null user only because the presenter exists only after onCreate's check.
        return user.getPk();
    }

    @Override
    public String getUsername() {
        return user.getUsername();
    }

    @Override
    public SavedMediaActivity getActivity() {
        return this;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void hideProgress() {
        // Hides the spinner; onLoadFinished below does the same.
        progressBar.hide();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onLoadFinished() {
        progressBar.hide();
    }

    @Override
    public void showEmptyView() {
        // The grid keeps whatever it shows; only the text is made visible.
        txtNoMedia.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPosts(List<PostData> posts) {
        txtNoMedia.setVisibility(View.GONE);
        // Hides a no-media text left over from an earlier empty result before showing the posts.
        adapter.setPosts(posts);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (recyclerView.getLayoutManager() != null) {
            // A missing key gives a null state.
            recyclerView.getLayoutManager().onRestoreInstanceState(savedInstanceState.getParcelable("EXTRA_SCROLL_POSITION"));
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        if (recyclerView.getLayoutManager() != null) {
            // Saved under the key that restoreInstanceState reads.
            outState.putParcelable("EXTRA_SCROLL_POSITION", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }
}
