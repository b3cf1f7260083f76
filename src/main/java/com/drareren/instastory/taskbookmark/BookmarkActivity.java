/*
 * Shows the user's bookmarked accounts in a list, and lets each row open that account's media,
 * open its profile in Instagram, or toggle its bookmark. onCreate binds the views, sets up the
 * list and billing, and then builds the presenter. The presenter's constructor starts a load at
 * once and calls back into showLoading, showBookmarks and hideLoading. Bookmark toggles go through
 * the presenter on an io thread; on success the row is redrawn and a tray refresh is broadcast. A
 * local ACTION_REFRESH_BOOKMARK_USER broadcast makes the presenter reload the list, and a
 * non-premium status from billing sets up a native ad that onDestroy releases.
 */
package com.drareren.instastory.taskbookmark;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.QuickMenuAdapter;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.taskbigprofile.BigProfileActivity;
import com.drareren.instastory.taskigtv.IGTVMediaActivity;
import com.drareren.instastory.taskposts.PostMediaActivity;
import com.drareren.instastory.taskreels.ReelsMediaActivity;
import com.drareren.instastory.utils.AdManager;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.instastory.utils.BillingManager;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.storysaver.R;

import rx.Observable;

import java.util.List;

public class BookmarkActivity extends BaseActivity implements BookmarkView, BookmarkAdapter.ActionListener, BillingManager.PurchaseCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;

    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;

    private BookmarkAdapter adapter;

    private BookmarkPresenter presenter;

    /**
     * Stays null until billing reports a non-premium status, which is why onDestroy checks it
     * before releasing it.
     */
    private AdManager nativeAd;

    /**
     * Chooses the action from the user's current flag: a bookmarked user is removed and any other
     * user is added. The presenter flips the flag only when the repository call succeeds, so the
     * returned value tells whether the row needs redrawing.
     */
    private boolean toggleBookmark(User user) {
        if (user.isBookmark()) {
            return presenter.removeBookmark(user);
        } else {
            return presenter.addBookmark(user);
        }
    }

    /**
     * Boxes the result so it can be returned from the callable in onBookmarkClicked.
     */
    private Boolean toggleBookmarkResult(User user) {
        return toggleBookmark(user);
    }

    /**
     * Runs on the main thread. On failure nothing on screen changes. On success the row at the
     * position captured when it was tapped is redrawn, so its icon follows the new flag, and
     * listeners of the tray refresh action are told.
     */
    private void onBookmarkToggled(int position, Boolean isSuccess) {
        if (isSuccess) {
            recyclerView.getAdapter().notifyItemChanged(position);
            sendRefreshBroadcast();
        }
    }

    /**
     * The visit is recorded before the switch, so it is saved for any choice, even one that opens
     * nothing. The menu index picks the screen: 0 posts, 1 IGTV, 2 reels, 3 big profile. Each
     * screen gets the user under EXTRA_USER, and for example an index of 4 starts no screen.
     */
    private void onProfileOptionSelected(User user, DialogInterface di, int which) {
        presenter.recordView(user);
        switch (which) {
            case 0: {
                Intent intent = new Intent(this, PostMediaActivity.class);
                intent.putExtra("EXTRA_USER", user);
                startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(this, IGTVMediaActivity.class);
                intent.putExtra("EXTRA_USER", user);
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(this, ReelsMediaActivity.class);
                intent.putExtra("EXTRA_USER", user);
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(this, BigProfileActivity.class);
                intent.putExtra("EXTRA_USER", user);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    public void initViews() {
        setSupportActionBar(toolbar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new BookmarkAdapter(this);
        recyclerView.setAdapter(adapter);

        // The activity itself is the purchase callback, so billing results arrive in
        // onSkuDetailsLoaded and onPremiumStatusChanged.
        BillingManager billingManager = new BillingManager(this, this, true);
        billingManager.initBillingClient();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void showLoading() {
        progressBar.show();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void hideLoading() {
        progressBar.hide();
    }

    /**
     * Registered from onResume and removed in onDestroy.
     */
    public void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_BOOKMARK_USER");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void showBookmarks(List<User> users) {
        adapter.setItems(users);
    }

    /**
     * Sends the tray action rather than the bookmark action, so this activity's own receiver does
     * not reload the list after a toggle.
     */
    public void sendRefreshBroadcast() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_REFRESH_TRAY_STORY"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        ButterKnife.bind(this);

        // initViews must run before the presenter is built. The presenter's constructor calls
        // showLoading right away, which needs progressBar, and the later showBookmarks needs the
        // adapter.
        initViews();

        presenter = new BookmarkPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Only a non-premium session created an ad that needs releasing.
        if (nativeAd != null) {
            nativeAd.destroyNativeAd();
        }

        unregisterRefreshReceiver();
        // Unsubscribes any bookmark load still running, so its callbacks do not reach this
        // destroyed screen.
        presenter.stop();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerRefreshReceiver();
    }

    public void unregisterRefreshReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Any other action that reaches this receiver is ignored.
            if ("ACTION_REFRESH_BOOKMARK_USER".equals(action)) {
                presenter.loadBookmarks();
            }
        }
    };

    @Override
    public void onUserClicked(User user) {
        // The first screen that opens follows the saved preference, and the visit is then recorded
        // as recent.
        AppUtils2.openUserMedia(this, AppPreferences.getInstance().getOpenFirstScreenAction(), user);
        presenter.recordView(user);
    }

    @Override
    public void onBookmarkClicked(int position, User user) {
        // The repository write runs on an io thread and the result is handled on the main thread.
        // The position passed on is the one the row had when it was tapped.
        Observable.fromCallable(() -> toggleBookmarkResult(user))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> onBookmarkToggled(position, isSuccess));
    }

    @Override
    public void onUserLongClicked(User user) {
        // Each pick in the quick menu reaches onProfileOptionSelected with its index.
        DialogBuilders.create(this)
                .setAdapter(new QuickMenuAdapter(this), (di, which) -> onProfileOptionSelected(user, di, which))
                .show();
    }

    @Override
    public void onProfileClicked(User user) {
        InstagramNavigator.openInstagramProfile(this, user.getUsername());
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {

    }

    @Override
    public void onPremiumStatusChanged(boolean premium) {
        // The flag is saved for both outcomes; ads are set up only when the user is not premium.
        AppPreferences.getInstance().setPremiumVersion(premium);
        if (!premium) {
            MobileAds.initialize(this, getString(R.string.app_id));
            nativeAd = new AdManager(this);
            nativeAd.setNativeUnitId("YOUR_NATIVE_AD_UNIT_ID");
            nativeAd.requestConsent(AdManager.AdType.NATIVE_BANNER_ADS);
        }
    }
}
