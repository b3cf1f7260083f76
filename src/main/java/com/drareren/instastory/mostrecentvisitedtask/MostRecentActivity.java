/*
 * Shows the list of recently visited users and lets the user open, remove or clear them. onCreate
 * binds the views, builds the RecyclerView with a MostRecentAdapter that reports taps back to this
 * activity, and then creates MostRecentPresenter, whose constructor starts the first load with the
 * progress indicator shown. The presenter updates the screen through the MostRecentView methods.
 * The activity forwards taps, long-press menu choices and the confirmed clear-all to the
 * presenter. Every tap and every long-press menu choice records a visit and reloads the list
 * without the progress indicator.
 */
package com.drareren.instastory.mostrecentvisitedtask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.data.source.model.mostrecent.MostRecent;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.instastory.taskbigprofile.BigProfileActivity;
import com.drareren.instastory.taskigtv.IGTVMediaActivity;
import com.drareren.instastory.taskposts.PostMediaActivity;
import com.drareren.instastory.taskreels.ReelsMediaActivity;
import com.drareren.storysaver.R;

import java.util.List;

public class MostRecentActivity extends BaseActivity implements MostRecentView, MostRecentAdapter.ItemListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;

    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;

    private MostRecentAdapter adapter;

    private MostRecentPresenter presenter;

    /**
     * Called by the presenter after a successful delete; index is the adapter position captured
     * when the long-press menu was opened.
     */
    @Override
    public void removeItem(int index) {
        adapter.removeItem(index);
    }

    @Override
    public void clearItems() {
        adapter.clearItems();
    }

    /**
     * Sets the toolbar as the action bar and attaches the adapter. onCreate runs this before
     * creating the presenter, so the adapter exists by the time loaded rows arrive through
     * showItems.
     */
    public void setupRecyclerView() {
        setSupportActionBar(toolbar);
        setupActionBar();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that its own size does not depend on the adapter contents, so inserts
        // and removals do not trigger a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        adapter = new MostRecentAdapter(this);
        recyclerView.setAdapter(adapter);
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

    /**
     * Supplies the rows of the long-press dialog. Each row is the label at one index of
     * R.array.most_recent_menu with the icon at the same index in icons. Both arrays must keep the
     * same order, and icons must be at least as long as labels, because getCount uses
     * labels.length. The position the dialog reports selects the case in handleUserMenuChoice.
     */
    class MenuAdapter extends BaseAdapter {
        private int[] icons = {R.drawable.ic_grid_on_black_24dp, R.drawable.ic_live_tv_black_24dp, R.drawable.ic_reels_menu_line_24, R.drawable.ic_person_black_24dp, R.drawable.ic_delete_forever_black_24dp};
        private String[] labels;
        private LayoutInflater inflater;

        @SuppressLint("WrongConstant")
        public MenuAdapter() {
            labels = getResources().getStringArray(R.array.most_recent_menu);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; the dialog's click listener works from the position
            // alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when one is given, so the label text and icon are set again on
            // every call instead of relying on what the view showed before.
            MenuItemHolder holder = new MenuItemHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_item_layout, parent, false);
            }
            holder.label = convertView.findViewById(R.id.txtMenu);
            holder.label.setText(labels[position]);

            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(parent.getContext(), icons[position]);
            if (drawable != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                // first sized to its intrinsic width and height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.label.setCompoundDrawables(drawable, null, null, null);
            }

            return convertView;
        }

        class MenuItemHolder {
            TextView label;
        }
    }

    // Choice indexes follow the order of R.array.most_recent_menu
    private void handleUserMenuChoice(User user, int position, DialogInterface dialog, int id) {
        // The visit is recorded and a reload is started before the switch, for every choice,
        // including delete (4) and unknown ids.
        recordViewAndReload(user);
        // Choices 0 to 3 pass the user under the EXTRA_USER key to a media or profile screen.
        // Choice 4 asks the presenter to delete the row at the long-pressed position.
        switch (id) {
            case 0:
                Intent intent = new Intent(this, PostMediaActivity.class);
                intent.putExtra("EXTRA_USER", user);
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(this, IGTVMediaActivity.class);
                intent1.putExtra("EXTRA_USER", user);
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(this, ReelsMediaActivity.class);
                intent2.putExtra("EXTRA_USER", user);
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(this, BigProfileActivity.class);
                intent3.putExtra("EXTRA_USER", user);
                startActivity(intent3);
                break;
            case 4:
                presenter.removeUserAt(user, position);
                break;
            default:
                break;
        }
    }


    @Override
    public void onUserLongClick(User user, int position) {
        // The dialog's which argument is the tapped menu row, and it is passed on as id; user and
        // position are captured from the long press.
        DialogBuilders.create(this).setAdapter(new MenuAdapter(), (dialog, which) -> handleUserMenuChoice(user, position, dialog, which)).show();
    }

    @Override
    public void onUserClick(User user) {
        // Opens whichever screen the saved first-screen preference selects, then records the visit
        // so the reloaded row shows the new last-visit time.
        AppUtils2.openUserMedia(this, AppPreferences.getInstance().getOpenFirstScreenAction(), user);
        recordViewAndReload(user);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        ButterKnife.bind(this);
        setupRecyclerView();
        // The presenter's constructor calls start(), which shows progress at once, so the views
        // must already be bound and set up above.
        presenter = new MostRecentPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.most_recent_visited, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop clears every subscription, so pending loads or clear-all results do not call back
        // into this destroyed activity.
        presenter.stop();
    }


    private void onClearConfirmed(DialogInterface dialog, int which) {
        presenter.clearAll();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_clear_all) {
            // The presenter only clears the list after the user confirms; cancel just closes the
            // dialog.
            DialogBuilders.create(this).setTitle(R.string.clear_all).setMessage(R.string.clear_all_message).setPositiveButton(android.R.string.ok, (dialog, which) -> onClearConfirmed(dialog, which)).setNegativeButton(android.R.string.cancel, null).show();
        } else if (id == android.R.id.home) {
            finish();
        }

        // The superclass result is returned whether or not the item was handled above.
        return super.onOptionsItemSelected(item);
    }

    private void recordViewAndReload(User user) {
        presenter.recordView(user);
        // Boolean.FALSE skips showing the indicator; the presenter's onCompleted and onError still
        // call hideProgress.
        presenter.loadRecent(Boolean.FALSE);
    }

    @Override
    public void showItems(List<MostRecent> items) {
        adapter.setItems(items);
    }
}
