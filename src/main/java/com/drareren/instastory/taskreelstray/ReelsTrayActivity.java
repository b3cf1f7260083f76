/*
 * Runs the main story tray screen: a navigation drawer with the signed-in user's header, a
 * pull-to-refresh list of users with stories, an empty-list label, a relogin panel and a progress
 * indicator. ReelsTrayPresenterImpl drives the screen through the ReelsTrayView callbacks
 * (loading, stories, current user, login required). Taps from ReelsTrayStoryAdapter and the drawer
 * either start other screens or call presenter methods such as saveUser and the bookmark calls.
 * ButterKnife must bind the views before setupViews builds the adapter, and the presenter is
 * created only after that. A local broadcast repaints the rows, billing results decide whether
 * native ads are set up, and back press may run an in-app review before finishing.
 */
package com.drareren.instastory.taskreelstray;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.Task;
import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.QuickMenuAdapter;
import com.drareren.instastory.authtask.AuthWithInstaActivity;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.authtask.LoginActivity;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.mostrecentvisitedtask.MostRecentActivity;
import com.drareren.instastory.taskaccount.AccountActivity;
import com.drareren.instastory.taskbigprofile.BigProfileActivity;
import com.drareren.instastory.taskbookmark.BookmarkActivity;
import com.drareren.instastory.taskigtv.IGTVMediaActivity;
import com.drareren.instastory.taskigtvtool.IGTVToolActivity;
import com.drareren.instastory.taskposts.PostMediaActivity;
import com.drareren.instastory.taskreels.ReelsMediaActivity;
import com.drareren.instastory.tasksaved.SavedMediaActivity;
import com.drareren.instastory.tasksearchuser.SearchUserActivity;
import com.drareren.instastory.tasksettings.SettingsActivity;
import com.drareren.instastory.utils.AdManager;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.BillingManager;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.instastory.utils.ReviewViewModel;
import com.drareren.storysaver.R;

import rx.Observable;
import rx.Subscription;

import java.util.List;

public class ReelsTrayActivity extends BaseActivity implements ReelsTrayView, ReelsTrayStoryAdapter.StoryActionListener,
        NavigationView.OnNavigationItemSelectedListener, BillingManager.PurchaseCallback {

    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txtNoStory)
    TextView txtNoStory;

    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.reloginLayout)
    RelativeLayout reloginLayout;

    @BindView(R.id.btnRelogin)
    AppCompatButton btnRelogin;

    private ReelsTrayPresenter presenter;
    private ReelsTrayStoryAdapter adapter;

    private HeaderView headerView;
    private AdManager nativeAdManager;
    private BaseUser currentUser;
    private ReviewViewModel viewModel;

    /**
     * Only the tray-refresh action triggers a repaint of the existing rows. No data is reloaded
     * here.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_REFRESH_TRAY_STORY".equals(intent.getAction())) {
                reloadTrayAdapter();
            }
        }
    };

    /**
     * Registered as a field initializer because AndroidX only accepts result registrations before
     * the activity is started. Whatever AccountActivity returns goes to onAccountResult.
     */
    private final ActivityResultLauncher<Intent> accountLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onAccountResult(result)
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before the layout is set, so BookmarkActivity opens on top while this screen
        // still finishes creating itself. Backing out of bookmarks then lands on the tray.
        showBookmarkScreenIfNeeded();

        setContentView(R.layout.activity_reels_tray);
        // Fills every @BindView field through ReelsTrayActivity_ViewBinding. setupViews reads
        // those fields, so it has to come after this call.
        ButterKnife.bind(this);

        setupViews();

        // Created after setupViews, so the adapter and views that the presenter's view callbacks
        // touch already exist.
        presenter = new ReelsTrayPresenterImpl(this);

        // Built straight from the factory rather than taken from the activity's ViewModelStore, so
        // each onCreate gets a fresh instance.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(ReviewViewModel.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reels_tray_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The ad manager exists only if billing reported a non-premium user.
        if (hasNativeAd()) {
            nativeAdManager.destroyNativeAd();
        }

        unregisterRefreshReceiver();

        presenter.stop();

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that is reused for a new intent skips onCreate, so the stored night mode is
        // read and applied again here.
        applyLocalNightMode(null, mapNightMode(AppPreferences.getInstance().getNightMode()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_search_menu) {
            startActivity(new Intent(this, SearchUserActivity.class));
        }

        // Returns true for every item, so any item other than search is consumed without doing
        // anything.
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onResume() {
        super.onResume();

        // After an upgrade the ad is only hidden; the manager stays, so hasNativeAd is still true
        // and onDestroy still destroys the ad.
        if (AppPreferences.getInstance().isPremiumVersion() && hasNativeAd()) {
            nativeAdManager.hideNativeAd();
        }

        showNoInternetSnackbar();

        // Registered on every resume and removed only in onDestroy.
        registerRefreshReceiver();

        if (viewModel != null) {
            // Review info is fetched ahead of time so that onBackPressed can use it synchronously.
            viewModel.fetchReviewInfo();
        }
    }

    @Override
    public void onStoryLongClick(final User user) {
        // The chosen row index goes to onUserOptionSelected together with the long-pressed user.
        DialogBuilders.create(this)
                .setAdapter(new QuickMenuAdapter(this), (dialog, which) -> onUserOptionSelected(user, dialog, which))
                .show();
    }

    public void showBookmarkScreenIfNeeded() {
        if (AppPreferences.getInstance().isOpenBookmarkFirst()) {
            startActivity(new Intent(this, BookmarkActivity.class));
        }
    }

    public void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_TRAY_STORY");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onPremiumStatusChanged(boolean isPremium) {
        // The flag is stored first so that onResume and other screens read the new status. Only a
        // non-premium result sets up ads: the SDK is initialized with an empty completion
        // callback, and consent is requested before native banner ads are loaded.
        AppPreferences.getInstance().setPremiumVersion(isPremium);
        if (!isPremium) {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(this, initializationStatus -> {
            });

            nativeAdManager = new AdManager(this);
            nativeAdManager.setNativeUnitId("ca-app-pub-0000000000000000/0000000000");
            nativeAdManager.requestConsent(AdManager.AdType.NATIVE_BANNER_ADS);
        }
    }

    /**
     * Product details are not used on this screen.
     */
    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {

    }

    public void showNoInternetSnackbar() {
        // Shown only when there is no network. The action button opens the system Wi-Fi settings.
        if (!AppUtils2.isNetworkAvailable(this)) {
            Snackbar snackbar = Snackbar.make(swipeToRefresh, R.string.no_internet_connection, Snackbar.LENGTH_LONG)
                    .setAction(R.string.open_wifi, this::openWifiSettings);

            // Overrides LENGTH_LONG with a fixed 3000 ms.
            snackbar.setDuration(3000);
            snackbar.setActionTextColor(Color.WHITE);

            View view = snackbar.getView();
            view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));

            // The message text is styled by finding the snackbar's own text view inside its
            // layout.
            TextView tv = view.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.show();

        }
    }

    public void unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_bookmarks) {
            startActivity(new Intent(this, BookmarkActivity.class));
        } else if (id == R.id.nav_accounts) {
            // Launched through the result launcher so that returning from accounts runs
            // onAccountResult.
            accountLauncher.launch(new Intent(this, AccountActivity.class));
        } else if (id == R.id.nav_search) {
            startActivity(new Intent(this, SearchUserActivity.class));
        } else if (id == R.id.nav_share) {
            AppUtils2.shareApp(getPackageName(), this);
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_igtv_tool) {
            startActivity(new Intent(this, IGTVToolActivity.class));
        } else if (id == R.id.nav_most_recent_visited) {
            startActivity(new Intent(this, MostRecentActivity.class));
        } else if (id == R.id.nav_saved) {
            // currentUser stays null until showCurrentUser has run, so the extra can be null
            // before that.
            startActivity(new Intent(this, SavedMediaActivity.class).putExtra("EXTRA_USER", currentUser));
        }

        // The drawer closes after any item, known or not, and returning true marks the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showLoading() {
        // The pull-to-refresh spinner is stopped after 200 ms, leaving the circular indicator as
        // the only sign of loading.
        swipeToRefresh.postDelayed(() -> stopRefreshing(), 200L);
        progressBar.show();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void hideLoading() {
        progressBar.hide();
    }


    @Override
    public void hideErrorView() {
        reloginLayout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        // When offline, the relogin panel stays hidden and the connectivity snackbar is what the
        // user sees.
        if (AppUtils2.isNetworkAvailable(this)) {
            reloginLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showStories(List<User> stories) {
        // An empty list shows both the empty label and, when online, the relogin panel. A
        // non-empty list hides only the label; the relogin panel changes only through
        // hideErrorView.
        if (stories.isEmpty()) {
            showEmptyView();
            showErrorView();
        } else {
            hideEmptyView();
            // updateItems may return a subscription for its diff work. It is handed to the
            // presenter so that it is managed along with the presenter's own subscriptions.
            Subscription diffSubscription = adapter.updateItems(stories);
            // The diff subscription is kept only when updateItems returns one.
            if (diffSubscription != null) {
                presenter.addSubscription(diffSubscription);
            }
        }
    }

    @Override
    public void onStoryClick(User story) {
        // The screen that opens depends on the stored first-screen preference. The user is then
        // recorded through the presenter.
        AppUtils2.openUserMedia(this, AppPreferences.getInstance().getOpenFirstScreenAction(), story);

        presenter.saveUser(story);
    }

    // Add or remove user from bookmarks
    @Override
    public void onBookmarkClick(int position, User user) {
        // The add or remove runs on the io scheduler, and the result comes back on the main
        // thread. Only the tapped row is rebound; a false result just logs.
        Observable.fromCallable(() -> toggleBookmark(user))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(isNotError -> {
                    if (isNotError) {
                        recyclerView.getAdapter().notifyItemChanged(position);
                    } else {
                        timber.log.Timber.e("Error handle user.");
                    }
                });
    }

    @Override
    public void onProfileClick(User user) {
        InstagramNavigator.openInstagramProfile(this, user.getUsername());
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showEmptyView() {
        txtNoStory.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void hideEmptyView() {
        txtNoStory.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer swallows the back press. Otherwise, when review info was fetched, the
        // review flow is launched and the activity finishes on completion or failure instead of
        // going back at once.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (viewModel != null) {
                ReviewInfo reviewInfo = viewModel.getReviewInfo();
                if (reviewInfo != null) {
                    Task<Void> flow = viewModel.getReviewManager().launchReviewFlow(this, reviewInfo);

                    flow.addOnCompleteListener(task -> onReviewFlowComplete(task));
                    flow.addOnFailureListener(e -> onReviewFlowFailed(e));
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @OnClick(R.id.btnRelogin)
    public void onClick(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showLoginRequired() {
        startActivity(new Intent(this, AuthWithInstaActivity.class));
    }

    @Override
    public void showCurrentUser(User user) {
        // The user is cached for the Saved drawer item. The avatar is loaded circle-cropped into
        // the header.
        currentUser = user;
        headerView.txtUserName.setText(user.getUsername());
        headerView.txtFullName.setText(user.getFullName());

        ImageLoader
                .getRequestManager(this)
                .load(user.getProfilePicUrl())
                .apply(new RequestOptions().circleCrop())
                .into(headerView.imageAvatar);
    }

    /**
     * The manager is created only in onPremiumStatusChanged, so this is false for premium users
     * and before billing reports.
     */
    public boolean hasNativeAd() {
        return nativeAdManager != null;
    }

    public void setupViews() {
        setSupportActionBar(toolbar);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // The drawer is stretched to the full screen width.
        navigationView.getLayoutParams().width = AppUtils2.getScreenWidth(this);
        navigationView.setNavigationItemSelectedListener(this);
        // Header view 0 of the drawer is bound through HeaderView, which supplies the avatar and
        // name fields used by showCurrentUser.
        headerView = new HeaderView(navigationView.getHeaderView(0));

        swipeToRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
        // A pull runs refreshStories, which saves the session before reloading.
        swipeToRefresh.setOnRefreshListener(() -> refreshStories());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new ReelsTrayStoryAdapter(this);
        recyclerView.setAdapter(adapter);

        // Billing results come back to this activity through PurchaseCallback, so
        // onPremiumStatusChanged decides whether ads are created.
        BillingManager billingManager = new BillingManager(this, this, true);
        billingManager.initBillingClient();
    }

    public void reloadTrayAdapter() {
        if (recyclerView.getAdapter() != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Rebinds every row without changing the list structure. For example, with 12 items,
            // positions 0 to 11 are redrawn so that bookmark states changed elsewhere show up.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    private void refreshStories() {
        presenter.saveSession();
        presenter.loadStories();
    }

    private void stopRefreshing() {
        if (swipeToRefresh.isRefreshing()) {
            swipeToRefresh.setRefreshing(false);
        }
    }

    private void openWifiSettings(View view) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * The order matters: the new user id is set and the session saved before start, so the
     * presenter loads for that account.
     */
    private void loadStories(String userId) {
        presenter.setUserId(userId);

        presenter.saveSession();

        presenter.start();
    }

    // Toggle bookmark for a user > return true if success or false
    private boolean toggleBookmark(User user) {
        // Chooses remove or add from the user's current flag and passes on the presenter's success
        // result. It runs off the main thread via onBookmarkClick.
        if (user.isBookmark()) {
            return presenter.removeBookmark(user);
        } else {
            return presenter.addBookmark(user);
        }
    }

    private void onAccountResult(ActivityResult result) {
        // When logged in with a non-empty id, stories reload if the id differs from the
        // presenter's. For example, an id of "A" against "B" reloads; "A" against "A" reloads only
        // while the empty label is showing. An empty id does nothing, and when logged out the
        // presenter's loadCookie runs instead.
        if (((MyApplication) getApplicationContext()).getAuthHelper().isLoggedIn()) {
            String userId = InstagramNavigator.getCurrentUserId();
            if (!TextUtils.isEmpty(userId)) {
                if (!userId.equals(presenter.getUserId())) {
                    loadStories(userId);
                } else {
                    if (txtNoStory.getVisibility() == View.VISIBLE) {
                        loadStories(userId);
                    }
                }
            }
        } else {
            presenter.loadCookie();
        }
    }

    private void onReviewFlowComplete(Task<Void> task) {
        // The review is marked as requested, and the screen closes either way.
        viewModel.markReviewRequested();
        finish();
    }

    private void onReviewFlowFailed(Exception e) {
        finish();
    }

    private void onUserOptionSelected(User user, DialogInterface dialog, int which) {
        // The user is recorded before any option is handled, even for an index that opens nothing.
        presenter.saveUser(user);

        // which is the row position in QuickMenuAdapter, so its row order must match: 0 opens
        // posts, 1 IGTV, 2 reels and 3 the large profile view. Any other index is ignored.
        switch (which) {
            case 0:
                startActivity(new Intent(this, PostMediaActivity.class).putExtra("EXTRA_USER", user));
                break;
            case 1:
                startActivity(new Intent(this, IGTVMediaActivity.class).putExtra("EXTRA_USER", user));
                break;
            case 2:
                startActivity(new Intent(this, ReelsMediaActivity.class).putExtra("EXTRA_USER", user));
                break;
            case 3:
                startActivity(new Intent(this, BigProfileActivity.class).putExtra("EXTRA_USER", user));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the drawer header views. Binding fills them through
     * ReelsTrayActivity$HeaderView_ViewBinding against the header view passed in, not the activity
     * layout.
     */
    public class HeaderView {
        @BindView(R.id.imageAvatar)
        ImageView imageAvatar;

        @BindView(R.id.txtUserName)
        TextView txtUserName;

        @BindView(R.id.txtFullName)
        TextView txtFullName;

        public HeaderView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
