/*
 * Lists one user's reels in a grid and lets the viewer open or download them. onCreate binds the
 * views and builds the grid and adapter in setupViews. It then reads the user from the intent and,
 * only if one is present, creates the presenter, which restores or fetches pages and calls back
 * through the ReelsView methods. A long press stores the item in pendingUrls and shows a save
 * menu. On API 23 and up, saving checks storage permissions; if it must ask, the grant callback
 * starts the download from pendingUrls and pendingSaveAction. Leaving through back shows an
 * interstitial first for non-premium users.
 */
package com.drareren.instastory.taskreels;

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
import com.drareren.instastory.customview.EndlessRecyclerViewScrollListener;
import com.drareren.instastory.customview.GridSpacingItemDecoration;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.utils.AdManager;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class ReelsMediaActivity extends BaseActivity2 implements ReelsView, ReelsAdapter.OnMediaActionListener {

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

    private ReelsAdapter adapter;
    private ReelsPresenter presenter;

    private AdManager interstitialAd;

    private BaseUser user;
    /**
     * Items held for the permission prompt; each long press replaces them.
     */
    private List<UrlData> pendingUrls;
    /**
     * Set to 1 when a save waits on permission. Nothing here resets it to 0, so once set, any
     * later grant for request 1 downloads pendingUrls.
     */
    private int pendingSaveAction;


    /**
     * True only when every entry in Permissions.storagePermissions is granted; an empty array
     * yields true.
     */
    private boolean hasStoragePermissions() {
        for (String permission : Permissions.storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * i is the tapped row of SaveMenuAdapter, and only row 0 acts. Below API 23 the download
     * starts at once with no runtime check.
     */
    private void onSaveMenuClick(List<UrlData> urls, DialogInterface dialogInterface, int i) {
        if (i == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermissions()) {
                    downloadMedia(urls);
                } else {
                    // The answer arrives in onRequestPermissionsResult, which reads this flag and
                    // pendingUrls.
                    pendingSaveAction = 1;
                    requestStoragePermissions();
                }
            } else {
                downloadMedia(urls);
            }
        }
    }

    /**
     * The presenter dereferences getMediaOwner, so it is created only when a user was found;
     * without one, no media is fetched.
     */
    private void onUserLoaded(Bundle savedInstanceState, BaseUser user) {
        if (user != null) {
            presenter = new ReelsPresenter(this);
            // restoreState either redisplays the cached media or starts the first fetch.
            presenter.restoreState(savedInstanceState);
            loadProfileTitle(user.getUsername());
        }
    }

    private void requestStoragePermissions() {
        // Request code 1 is the one onRequestPermissionsResult handles itself; other codes go to
        // the superclass.
        requestPermissions(Permissions.storagePermissions, 1);
    }

    private void downloadMedia(List<UrlData> list) {
        presenter.downloadAll(list);
    }

    private void loadProfileTitle(String username) {
        // Any exception thrown while setting up the title is caught and ignored, leaving the title
        // as it stands.
        try {
            // Clearing the action bar title leaves txtTitle as the only visible title text.
            setTitle(null);
            txtTitle.setText(username);
            // The profile picture is loaded at toolbar icon size and circle-cropped, then set as
            // the start compound drawable of the title text.
            final int iconSize = getResources().getDimensionPixelSize(R.dimen.toolbar_icon_size);
            ImageLoader.getRequestManager(this)
                    .load(user.getProfilePicUrl())
                    .override(iconSize, iconSize)
                    .circleCrop()
                    .into(new CustomViewTarget<AppCompatTextView, Drawable>(txtTitle) {

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            drawable.setBounds(0, 0, iconSize, iconSize);
                            txtTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                        }

                        @Override
                        protected void onResourceCleared(Drawable drawable) {

                        }

                        // A failed picture load leaves the username shown without an icon.
                        @Override
                        public void onLoadFailed(Drawable drawable) {

                        }
                    });
        } catch (Exception e) {

        }
    }

    @Override
    public ReelsMediaActivity getActivity() {
        return this;
    }

    @Override
    public void showMedia(List<UrlData> list) {
        adapter.setMedia(list);
    }

    @Override
    public void onMediaLongClicked(UrlData urlData) {
        // A fresh one-item list on each long press, so the permission path downloads exactly the
        // last long-pressed item.
        pendingUrls = new ArrayList<>();
        pendingUrls.add(urlData);
        showSaveDialog(pendingUrls);
    }

    public void setupViews() {
        setSupportActionBar(toolbar);
        int spanCount;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 5;
        } else {
            spanCount = 3;
        }
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        // Example: a 1080-pixel-wide portrait screen, 3 columns and 8 pixels of spacing give cells
        // 1080 / 3 - 8 = 352 pixels wide.
        int itemWidth = getResources().getDisplayMetrics().widthPixels / spanCount - spacing;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        // Hint to RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        // Load more media if reaching the end of the list
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // presenter is assigned later, in onUserLoaded, after setupViews has run.
                presenter.loadMore();
            }
        });
        adapter = new ReelsAdapter(this, itemWidth);
        recyclerView.setAdapter(adapter);

        // The interstitial is set up only for non-premium users. Otherwise it stays null and
        // showInterstitialAd skips it.
        if (!AppPreferences.getInstance().isPremiumVersion()) {
            interstitialAd = new AdManager(this);
            interstitialAd.setInterstitialUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.requestConsent(AdManager.AdType.INTERSTITIAL);
        }
    }

    public void showSaveDialog(List<UrlData> urlDataList) {
        // Each row click passes the row index and this same list to onSaveMenuClick.
        DialogBuilders.create(this)
                .setAdapter(new SaveMenuAdapter(), (dialogInterface, i) -> onSaveMenuClick(urlDataList, dialogInterface, i))
                .show();
    }

    /**
     * Leaves user unchanged when the intent has no extras; otherwise stores the EXTRA_USER
     * parcelable, which can still be null.
     */
    public BaseUser getUserFromIntent() {
        Intent intent = getIntent();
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
    public void restoreScrollState(Bundle savedInstanceState) {
        if (recyclerView.getLayoutManager() != null) {
            // The presenter calls this only with a non-null bundle, so savedInstanceState is not
            // null-checked here.
            recyclerView.getLayoutManager().onRestoreInstanceState(savedInstanceState.getParcelable("EXTRA_SCROLL_POSITION"));
        }
    }

    @Override
    public String getUsername() {
        // Needs user to be non-null, which holds whenever the presenter exists.
        return user.getUsername();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        // Nothing here hides this text again once it is shown.
        txtNoMedia.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveScrollState(Bundle outState) {
        if (recyclerView.getLayoutManager() != null) {
            // Written under the same key that restoreScrollState reads.
            outState.putParcelable("EXTRA_SCROLL_POSITION", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.showInterstitial();
        }
    }

    @Override
    public BaseUser getMediaOwner() {
        return user;
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before the superclass handles back and the screen closes.
        showInterstitialAd();
        super.onBackPressed();
    }

    @OnClick({R.id.btnBackArrow, R.id.txtTitle})
    public void onClickView(View view) {
        // A tap on the back arrow closes the screen; a tap on the title opens the user's Instagram
        // profile.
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

        // Must come before the presenter is created: restoreState may call showMedia, which needs
        // the adapter.
        setupViews();

        // With no scheduler set, fromCallable runs on this thread, so onUserLoaded finishes inside
        // onCreate.
        Observable.fromCallable(this::getUserFromIntent)
                .subscribe(user -> onUserLoaded(savedInstanceState, user));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending fetches stops their callbacks from reaching this destroyed screen.
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as denied.
            boolean isPermissionGranted = grantResults.length > 0;

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = false;
                    break;
                }
            }

            if (isPermissionGranted && pendingSaveAction == 1) {
                downloadMedia(pendingUrls);
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes the grid's scroll state into outState before the framework saves
        // the rest.
        if (presenter != null) {
            presenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMediaClicked(UrlData urlData) {
        final Intent intent = new Intent(this, MediaDetailActivity.class);
        final List<UrlData> list = new ArrayList<>();
        list.add(urlData);
        // The detail screen receives its items through a static field, not the intent, so the
        // field is set just before starting it.
        MediaDetailActivity.urlDataList = list;
        startActivity(intent);
    }

    /**
     * Rows of the save dialog: one per label in R.array.save_menu, each paired with the icon at
     * the same index in drawables.
     */
    private class SaveMenuAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private String[] labels;
        private int[] drawables = new int[]{
                R.drawable.ic_file_download_black_24dp
        };


        class MenuItemHolder {
            TextView label;
        }

        @SuppressLint("WrongConstant")
        public SaveMenuAdapter() {
            labels = getResources().getStringArray(R.array.save_menu);

            inflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is provided; the dialog identifies rows by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder;
            View rowView = convertView;

            // A new holder is built on every call and the label looked up each time; convertView
            // is reused only to skip inflation.
            holder = new MenuItemHolder();
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.menu_item_layout, parent, false);
            }

            holder.label = (TextView) rowView.findViewById(R.id.txtMenu);
            holder.label.setText(labels[position]);
            // drawables needs an entry for every label position.
            Drawable drawable = AppCompatResources.getDrawable(parent.getContext(), drawables[position]);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.label.setCompoundDrawables(drawable, null, null, null);
            }

            return rowView;
        }

    }

}
