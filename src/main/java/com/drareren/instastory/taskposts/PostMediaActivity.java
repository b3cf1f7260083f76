/*
 * Shows one user's posts in a grid, with a toolbar that holds the user's name and round profile
 * picture. onCreate builds the grid and adapter, then reads the user from the intent and creates a
 * PostMediaPresenter only if a user is present; the presenter feeds pages through showPosts, and
 * scrolling near the end asks it for more. A tap passes the post's media list to
 * MediaDetailActivity through a static field. A long press opens a save dialog; on API 23 and up,
 * saving may first request storage permissions and then resumes from onRequestPermissionsResult
 * with the stored list. For non-premium users, leaving with back or the arrow shows an
 * interstitial ad first.
 */
package com.drareren.instastory.taskposts;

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
import com.drareren.instastory.data.source.model.post.PostData;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.utils.AdManager;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;

import rx.Observable;

import java.util.List;

public class PostMediaActivity extends BaseActivity2 implements PostMediaView, PostAdapter.PostItemListener {

    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;
    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnBackArrow)
    ImageView btnBackArrow;
    @BindView(R.id.txtTitle)
    AppCompatTextView txtTitle;
    @BindView(R.id.txtNoMedia)
    TextView txtNoMedia;
    private PostMediaPresenter presenter;

    /**
     * Set to 1 when a save waits on a permission prompt; only onRequestPermissionsResult reads it.
     */
    private int pendingSaveAfterPermission;
    /**
     * The media of the last long-pressed post, kept so a save can resume after the permission
     * prompt.
     */
    private List<UrlData> pendingUrls;

    /**
     * Stays null for premium users.
     */
    private AdManager interstitialAd;

    /**
     * Read from the "EXTRA_USER" extra. The title, the profile click and getUsername all read this
     * field.
     */
    private BaseUser user;
    private PostAdapter adapter;


    /**
     * One missing permission returns false; an empty permission array returns true.
     */
    private boolean hasStoragePermissions() {
        for (String permission : Permissions.storagePermissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    private void onSaveOptionSelected(List<UrlData> urlDataList, DialogInterface dialog, int which) {
        // Only the first menu row acts; other rows are ignored. Below API 23 permissions are
        // granted at install, so saving starts at once.
        if (which == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermissions()) {
                    startSaving(urlDataList);
                } else {
                    pendingSaveAfterPermission = 1;
                    requestStoragePermissions();
                }
            } else {
                startSaving(urlDataList);
            }
        }
    }

    /**
     * A null user leaves presenter null; onDestroy and onSaveInstanceState check for that.
     */
    private void initPresenter(Bundle savedInstanceState, BaseUser user) {
        if (user != null) {
            presenter = new PostMediaPresenter(this);
            presenter.restoreState(savedInstanceState);
            setToolbarTitle(user.getUsername());
        }
    }

    private void requestStoragePermissions() {
        // Request code 1 is handled in onRequestPermissionsResult
        requestPermissions(Permissions.storagePermissions, 1);
    }

    private void startSaving(List<UrlData> urls) {
        presenter.downloadAll(urls);
    }

    private void setToolbarTitle(String title) {
        // Any exception while setting the title or loading the picture is swallowed, and whatever
        // was already set stays.
        try {
            // Clears the action bar's own title so the name appears only in txtTitle.
            setTitle(null);
            txtTitle.setText(title);

            final int iconSize = getResources().getDimensionPixelSize(R.dimen.toolbar_icon_size);

            ImageLoader.getRequestManager(this)
                    .load(user.getProfilePicUrl())
                    .override(iconSize, iconSize)
                    .circleCrop()
                    .into(new com.bumptech.glide.request.target.CustomViewTarget<AppCompatTextView, Drawable>(txtTitle) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            resource.setBounds(0, 0, iconSize, iconSize);
                            // The round picture sits on the start side of the title text.
                            txtTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null);
                        }

                        // Clearing or a failed load leaves the title's current drawable as it is.
                        @Override
                        protected void onResourceCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {

                        }
                    });
        } catch (Exception ignored) {
        }
    }

    public void setupRecyclerView() {
        setSupportActionBar(toolbar);

        // 5 columns in landscape, 3 in portrait.
        final int numberColumnOfRecyclerView = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 5 : 3;
        final int dimensionGapGridView = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        // Integer division, then minus the gap; for example 1080 px wide in portrait with a 16 px
        // gap gives 1080 / 3 - 16 = 344.
        final int itemWidth = (getResources().getDisplayMetrics().widthPixels / numberColumnOfRecyclerView) - dimensionGapGridView;
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, numberColumnOfRecyclerView);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(numberColumnOfRecyclerView, dimensionGapGridView, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page number and item count are not passed on; loadMore() takes no arguments.
                presenter.loadMore();
            }
        });
        adapter = new PostAdapter(this, itemWidth);
        recyclerView.setAdapter(adapter);

        // Premium users get no ads. interstitialAd then stays null, which showInterstitialAd
        // checks.
        if (!AppPreferences.getInstance().isPremiumVersion()) {
            interstitialAd = new AdManager(this);
            interstitialAd.setInterstitialUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.requestConsent(AdManager.AdType.INTERSTITIAL);
        }
    }

    public void showSaveDialog(List<UrlData> urlDataList) {
        // which is the tapped row position in SaveMenuAdapter.
        DialogBuilders.create(this)
                .setAdapter(new SaveMenuAdapter(), ((dialog, which) -> onSaveOptionSelected(urlDataList, dialog, which)))
                .show();
    }

    public BaseUser readUserFromIntent() {
        Intent intent = getIntent();
        // Without extras, the user field keeps its current value, which is null on first launch.
        if (intent.getExtras() != null) {
            user = intent
                    .getParcelableExtra("EXTRA_USER");
        }
        return user;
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
    public void restoreState(Bundle savedInstance) {
        if (recyclerView.getLayoutManager() != null) {
            // Reads the key that saveState writes.
            recyclerView.getLayoutManager().onRestoreInstanceState(savedInstance.getParcelable("EXTRA_SCROLL_POSITION"));
        }
    }

    @Override
    public String getUsername() {
        return user.getUsername();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showNoMedia() {
        txtNoMedia.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveState(Bundle outState) {
        if (recyclerView.getLayoutManager() != null) {
            outState.putParcelable("EXTRA_SCROLL_POSITION", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.showInterstitial();
        }
    }

    @Override
    public void showPosts(List<PostData> postDataList) {
        adapter.setPosts(postDataList);
    }

    @Override
    public void onItemClick(int position, List<PostData> posts) {
        Intent intent = new Intent(this, MediaDetailActivity.class);
        // The list goes through a static field rather than intent extras, and it is assigned
        // before the activity starts.
        MediaDetailActivity.urlDataList = posts.get(position).getValue();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The ad is requested before super.onBackPressed() finishes the activity.
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public BaseUser getMediaOwner() {
        return user;
    }

    @OnClick({R.id.btnBackArrow, R.id.txtTitle})
    public void onClickView(View view) {
        // Any click other than the back arrow, which here is the title, opens the user's profile.
        if (view.getId() == btnBackArrow.getId()) {
            showInterstitialAd();
            finish();
        } else {
            InstagramNavigator.openInstagramProfile(this, user.getUsername());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);
        ButterKnife.bind(this);

        // The adapter and layout manager exist before the presenter is built, so showPosts and
        // restoreState find them.
        setupRecyclerView();

        // No scheduler is set, so the callable and subscriber run synchronously inside onCreate;
        // the presenter exists by the time onCreate returns, when a user was found.
        Observable.fromCallable(this::readUserFromIntent)
                .subscribe(user -> {
                    initPresenter(savedInstanceState, user);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array (a dismissed prompt) leaves allGranted false.
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                // The flag is set only by the save dialog path, so a grant from any other request
                // does not start a save.
                if (allGranted && pendingSaveAfterPermission == 1) {
                    startSaving(pendingUrls);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            // The presenter writes its state before super saves the view hierarchy.
            presenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemLongClick(int position, List<PostData> posts) {
        // Stored so the same save can resume after a permission prompt.
        pendingUrls = posts.get(position).getValue();
        showSaveDialog(pendingUrls);
    }

    @Override
    public PostMediaActivity getActivity() {
        return this;
    }

    private class SaveMenuAdapter extends BaseAdapter {

        private String[] labels;
        /**
         * icons[position] is read alongside labels[position] in getView.
         */
        private int[] icons = new int[]{
                R.drawable.ic_file_download_black_24dp
        };
        private LayoutInflater inflater;

        @SuppressLint("WrongConstant")
        public SaveMenuAdapter() {
            labels = getResources().getStringArray(R.array.save_menu);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        class MenuItemHolder {
            TextView label;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            // The dialog works only with the row position, so no item object is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is made on each call; only the inflated view is reused from
            // convertView, and its label is looked up again.
            MenuItemHolder holder = new MenuItemHolder();

            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.menu_item_layout, parent, false);
            }
            holder.label = (TextView) v.findViewById(R.id.txtMenu);
            holder.label.setText(labels[position]);

            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(parent.getContext(), icons[position]);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.label.setCompoundDrawables(drawable, null, null, null);
            }
            return v;
        }
    }
}
