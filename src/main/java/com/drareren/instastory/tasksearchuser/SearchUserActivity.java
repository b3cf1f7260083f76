/*
 * Screen where the user types into the toolbar SearchView and sees matching accounts. onCreate
 * binds the views, builds the adapter with this activity as its Listener, and then creates the
 * presenter. onCreateOptionsMenu subscribes to query changes and forwards non-empty text to the
 * presenter, which calls back showLoading, showUsers, showNoResults and hideLoading. A row tap or
 * a long-press menu choice opens another activity with the user as "EXTRA_USER" and records the
 * user as recently visited. A tap on the picture opens the profile through CustomTabUtils instead.
 * The presenter holds every subscription, including the query stream and adapter diffs, and clears
 * them in onDestroy.
 */
package com.drareren.instastory.tasksearchuser;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.QuickMenuAdapter;
import com.drareren.instastory.authtask.CustomTabUtils;
import com.drareren.instastory.data.source.model.searchuser.User;
import com.drareren.instastory.mostrecentvisitedtask.MostRecentActivity;
import com.drareren.instastory.taskbigprofile.BigProfileActivity;
import com.drareren.instastory.taskigtv.IGTVMediaActivity;
import com.drareren.instastory.taskposts.PostMediaActivity;
import com.drareren.instastory.taskreels.ReelsMediaActivity;
import com.drareren.instastory.taskreelsmedia.ReelMediaActivity;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.instastory.utils.KeyboardUtils;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.instastory.utils.SearchBinding;
import com.drareren.storysaver.R;

import rx.Subscription;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchUserActivity extends BaseActivity implements SearchUserView, SearchResultAdapter.Listener {

    private SearchUserPresenter presenter;
    private SearchView searchView;
    private SearchResultAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.txtNoSearchFound)
    TextView txtNoSearchFound;

    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;

    /**
     * Empty text, such as a cleared search box, starts no search, so the previous results stay on
     * screen.
     */
    private void onSearchTextChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            presenter.searchUsers(text);
        }
    }

    /**
     * pos is the chosen index in QuickMenuAdapter: 0 opens posts, 1 IGTV, 2 reels and 3 the big
     * profile. The user is saved before the switch, so a position outside 0 to 3 still records the
     * user but opens nothing.
     */
    private void onUserOptionChosen(User user, DialogInterface dialog, int pos) {
        presenter.saveRecentUser(user);

        switch (pos) {
            case 0:
                Intent intentPost = new Intent(this, PostMediaActivity.class);
                intentPost.putExtra("EXTRA_USER", user);
                startActivity(intentPost);
                break;
            case 1:
                Intent intentIGTV = new Intent(this, IGTVMediaActivity.class);
                intentIGTV.putExtra("EXTRA_USER", user);
                startActivity(intentIGTV);
                break;
            case 2:
                Intent intentReels = new Intent(this, ReelsMediaActivity.class);
                intentReels.putExtra("EXTRA_USER", user);
                startActivity(intentReels);
                break;
            case 3:
                Intent intent = new Intent(this, BigProfileActivity.class);
                intent.putExtra("EXTRA_USER", user);
                startActivity(intent);
                break;
        }
    }

    /**
     * The unused View parameter lets this serve as a method reference for the Snackbar action.
     */
    private void openWifiSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onScrollToTop() {
        // Scrolling runs only while the list is idle and not in a layout pass, so a list the user
        // is flinging is not yanked to the top. The catch covers an IllegalStateException that
        // scrollToPosition may still throw.
        if (!recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                recyclerView.scrollToPosition(0);
            } catch (IllegalStateException e) {
                timber.log.Timber.e("Error scrollToPosition -> %s", e.getMessage());
            }
        }
    }

    @Override
    public void onUserClick(User user) {
        Intent intent = new Intent(this, ReelMediaActivity.class);
        intent.putExtra("EXTRA_USER", user);
        startActivity(intent);
        presenter.saveRecentUser(user);
    }

    /**
     * Must run after ButterKnife.bind because it uses toolbar and recyclerView. The activity is
     * passed as both the adapter's Listener and its Context.
     */
    public void setupRecyclerView() {
        setSupportActionBar(toolbar);
        setupActionBar();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // With no item animator, diff updates and inserts appear without animation.
        recyclerView.setItemAnimator(null);
        adapter = new SearchResultAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onUserLongClick(User user) {
        // A long press offers the quick menu, and the chosen index is handled in
        // onUserOptionChosen.
        DialogBuilders.create(this)
                .setAdapter(new QuickMenuAdapter(this), (dialog, pos) -> onUserOptionChosen(user, dialog, pos))
                .show();
    }

    @SuppressLint("WrongConstant")
    public void hideNoResults() {
        txtNoSearchFound.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showNoResults() {
        txtNoSearchFound.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showLoading() {
        progressBar.show();
    }

    @Override
    public void showUsers(List<User> users) {
        // A null or empty result shows the no-results text and clears the adapter. Otherwise the
        // text is hidden and the list goes to the adapter.
        if (users == null || users.isEmpty()) {
            showNoResults();
            adapter.clearUsers();
        } else {
            hideNoResults();
            Subscription subscription = adapter.setUsers(users);
            // setUsers returns null on the first call, when it inserts without a diff. Only a real
            // diff subscription is registered, so that presenter.stop can cancel it.
            if (subscription != null) {
                presenter.addSubscription(subscription);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void hideLoading() {
        progressBar.hide();
    }

    /**
     * Runs on every onResume, so returning from Wi-Fi settings checks again.
     */
    public void checkInternetConnection() {
        if (!AppUtils2.isNetworkAvailable(this)) {
            final Snackbar snackbar = Snackbar.make(frameLayout, R.string.no_internet_connection, Snackbar.LENGTH_LONG)
                    .setAction(R.string.open_wifi, this::openWifiSettings);
            // The explicit 3000 ms overrides the LENGTH_LONG passed to make.
            snackbar.setDuration(3000);
            snackbar.setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        ButterKnife.bind(this);
        setupRecyclerView();
        // onCreateOptionsMenu and the adapter callbacks dereference presenter, so it must be
        // assigned here in onCreate.
        presenter = new SearchUserPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Keystrokes less than 100 ms apart produce a single search with the last text.
            // onBackpressureLatest keeps only the newest query if the main thread falls behind.
            presenter.addSubscription(SearchBinding.queryChanges(searchView)
                    .debounce(100L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .onBackpressureLatest()
                    .subscribe(this::onSearchTextChanged)
            );
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the query stream, pending searches and adapter diffs that the presenter
        // collected.
        presenter.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the most-recent item is handled here; every item, this one included, is also passed
        // on to super.
        if (item.getItemId() == R.id.nav_most_recent_visited) {
            startActivity(new Intent(this, MostRecentActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every time the menu is prepared, the search view is expanded, its query emptied, and the
        // view focused with the keyboard shown.
        if (searchView != null) {
            searchView.onActionViewExpanded();
            searchView.setQuery("", false);
            searchView.setFocusable(true);
            KeyboardUtils.showKeyboard(searchView);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkInternetConnection();
    }

    @Override
    public void onUserInfoClick(User user) {
        // Unlike the other taps, this one does not record the user as recently visited.
        CustomTabUtils.openInstagramProfile(this, user.getUsername());
    }
}
