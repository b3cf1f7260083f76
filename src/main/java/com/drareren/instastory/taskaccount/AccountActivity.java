/*
 * Lists the stored accounts and lets the user switch to one, remove one or add one. The list is
 * filled only by loadAccounts. It takes the first emission of the repository's account query,
 * reads the cursor into Account objects on an io thread, and hands the list to the adapter on the
 * main thread. It runs on create, after each removal and whenever a local "ACTION_LOAD_USER_INFO"
 * broadcast arrives. The session cookie in AppPreferences is the state the screen shares with the
 * rest of the app: selecting an account writes it, and removing the account whose pk matches the
 * current user id clears it.
 */
package com.drareren.instastory.taskaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.UserServiceService;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.authtask.LoginActivity;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.database.CursorHelper;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.storysaver.R;
import com.google.android.material.appbar.MaterialToolbar;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in accounts. Choosing one makes its cookie the current session and returns to the
 * tray; a long press removes one (the signed-in one with its session); the menu signs in another
 * account. Opening the screen starts the account refresh service,
 * and the list reloads when the service reports new account info.
 */
public class AccountActivity extends BaseActivity {

    private MaterialToolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * Created with the activity, so it exists before the views are bound. setAccounts replaces its
     * whole list on each load.
     */
    private final AccountAdapter adapter = new AccountAdapter();
    /**
     * Holds every load subscription so onDestroy can drop loads still running.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Each broadcast triggers a fresh database read. The intent's extras are not looked at.
     */
    private final BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAccounts();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        bindViews();
        setSupportActionBar(toolbar);
        setTitle(R.string.nav_accounts);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Registered before the service is started, so reports sent while this screen lives reach
        // it. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, new IntentFilter("ACTION_LOAD_USER_INFO"));
        startService(new Intent(this, UserServiceService.class));
        // Shows what the database holds now, without waiting for the service to report.
        loadAccounts();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate. Without it the receiver would keep this destroyed
        // activity referenced and keep calling loadAccounts on it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
        // clear() unsubscribes pending loads, so a late cursor read no longer reaches the adapter.
        // The composite itself stays usable.
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.account_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_account) {
            // Started without asking for a result, so nothing here reacts when sign-in ends. The
            // list changes only on the next loadAccounts.
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadAccounts() {
        // first() takes a single query emission, so later table changes do not push a new list;
        // every reload is an explicit call. query.run() and the cursor read both happen on the io
        // thread. On error the failure is logged and the adapter keeps its old list.
        subscriptions.add(AppRepository.getInstance().getAccounts()
                .first()
                .map(query -> readAccounts(query.run()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(adapter::setAccounts, error -> timber.log.Timber.e(error, "Error load accounts -> ")));
    }

    /**
     * Builds one Account per row, in cursor order. A null cursor yields an empty list, which
     * empties the adapter. The cursor is closed after the last row.
     */
    private List<Account> readAccounts(Cursor cursor) {
        List<Account> accounts = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Account account = new Account();
                account.setPk(CursorHelper.getString(cursor, Account.PK));
                account.setUsername(CursorHelper.getString(cursor, Account.USER_NAME));
                account.setFullName(CursorHelper.getString(cursor, Account.FULL_NAME));
                account.setProfilePicUrl(CursorHelper.getString(cursor, Account.PROFILE_PIC_URL));
                account.setCookie(CursorHelper.getString(cursor, Account.COOKIE));
                accounts.add(account);
            }
            cursor.close();
        }
        return accounts;
    }

    private void selectAccount(Account account) {
        // The chosen account's stored cookie becomes the session cookie. RESULT_OK is returned to
        // a caller that started this screen for a result.
        AppPreferences.getInstance().setCookies(account.getCookie());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returning true marks the long press as handled, so no click follows it.
     */
    private boolean removeAccount(Account account) {
        AppRepository.getInstance().deleteAccount(account);
        // Matched by pk against the current user id. Removing any other account leaves the session
        // cookie as it is.
        if (account.getPk().equals(InstagramNavigator.getCurrentUserId())) {
            AppPreferences.getInstance().setCookies(null);
        }
        // Rereads the table so the removed row disappears from the list.
        loadAccounts();
        return true;
    }

    private class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {

        private final List<Account> accounts = new ArrayList<>();

        /**
         * Copies into the adapter's own list, then redraws every row.
         */
        void setAccounts(List<Account> newAccounts) {
            accounts.clear();
            accounts.addAll(newAccounts);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reuses the search-result row layout, which has the avatar, user name and full name
            // views read below.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Account account = accounts.get(position);
            holder.txtUserName.setText(account.getUsername());
            holder.txtFullName.setText(account.getFullName());
            // The avatar is circle-cropped, and its request is tied to the row's image view.
            ImageLoader.getRequestManager(holder.profilePicImage)
                    .load(account.getProfilePicUrl())
                    .apply(new RequestOptions().circleCrop())
                    .into(holder.profilePicImage);
            // Listeners are set on every bind, so a recycled row acts on the account it shows now
            // and not on the one it showed before.
            holder.itemView.setOnClickListener(view -> selectAccount(account));
            holder.itemView.setOnLongClickListener(view -> removeAccount(account));
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView profilePicImage;
            final TextView txtUserName;
            final TextView txtFullName;

            ViewHolder(View itemView) {
                super(itemView);
                profilePicImage = itemView.findViewById(R.id.profilePicImage);
                txtUserName = itemView.findViewById(R.id.txtUserName);
                txtFullName = itemView.findViewById(R.id.txtFullName);
            }
        }
    }
}
