package com.drareren.instastory.tasksearchuser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.r.f_2;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.searchuser.User;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.storysaver.R;

import g.e_2;
import g.l;

import java.util.List;

/**
 * Rows come from users, which stays null until the first setUsers call; the count is 0 until then.
 */
public class SearchResultAdapter extends RecyclerView.h_2<SearchResultAdapter.ViewHolder> {

    private List<User> users;

    private Listener listener;
    private f_2 requestOptions;
    private Drawable checkIcon;

    public SearchResultAdapter(Listener listener, Context context) {
        this.listener = listener;
        this.requestOptions = new f_2().e();
        checkIcon = androidx.core.content.a_2.e(context, R.drawable.ic_check_decagram);
    }

    private androidx.recyclerview.widget.f_2.e_2 buildDiff(List<User> newUsers) {
        // DiffCallback takes the new list first and the old one second; swapping them would invert
        // the diff.
        return androidx.recyclerview.widget.f_2.b(new DiffCallback(newUsers, users));
    }

    /**
     * After the first setUsers call, users is the caller's own list, so clear() empties that list
     * too.
     */
    public void clearUsers() {
        if (users != null && !users.isEmpty()) {
            users.clear();
            j();
        }
    }

    @Override
    public void s(ViewHolder holder, int position) {
        holder.bindUser(users.get(position));
    }

    @Override
    public ViewHolder u(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The first call stores the list and returns null, so callers must handle null, and newUsers
     * must not be null then. Later calls build the diff on another scheduler and apply it on
     * delivery.
     */
    public l setUsers(List<User> newUsers) {
        if (users == null) {
            users = newUsers;
            o(0, newUsers.size());
            return null;
        } else {
            return e_2.r(() -> buildDiff(newUsers)).J(g.r.a_2.a()).w(g.m.b.a_2.b()).D(new g.f_2<androidx.recyclerview.widget.f_2.e_2>() {
                @Override
                public void a(Throwable e) {
                    // On error, users keeps the previous list and no updates are sent.
                    h.a.a_2.b("Error compare %s", e.getMessage());
                }

                @Override
                public void b() {
                    // Every applied result set is followed by a scroll request; the listener
                    // decides whether scrolling is possible.
                    listener.onScrollToTop();
                }

                @Override
                public void c(androidx.recyclerview.widget.f_2.e_2 result) {
                    // users is replaced before the diff is applied, so rows rebound during
                    // dispatch read the new list.
                    users = newUsers;
                    result.c(SearchResultAdapter.this);
                }
            });
        }
    }

    @Override
    public int e() {
        return users != null ? users.size() : 0;
    }

    /**
     * Items and contents both compare by pk alone, so a user whose name or picture changes under
     * the same pk is not rebound. Both need a non-null pk.
     */
    private static class DiffCallback extends androidx.recyclerview.widget.f_2.b_2 {

        List<User> oldUsers;
        List<User> newUsers;

        public DiffCallback(List<User> newUsers, List<User> oldUsers) {
            this.newUsers = newUsers;
            this.oldUsers = oldUsers;
        }

        @Override
        public int e() {
            return oldUsers == null ? 0 : oldUsers.size();
        }

        @Override
        public int d() {
            return newUsers == null ? 0 : newUsers.size();
        }

        @Override
        public boolean a(int oldItemPosition, int newItemPosition) {
            BaseUser oldUser = oldUsers.get(oldItemPosition);
            BaseUser newUser = newUsers.get(newItemPosition);
            return oldUser.getPk().equals(newUser.getPk());
        }

        @Override
        public boolean b(int oldItemPosition, int newItemPosition) {
            BaseUser oldUser = oldUsers.get(oldItemPosition);
            BaseUser newUser = newUsers.get(newItemPosition);
            return oldUser.getPk().equals(newUser.getPk());
        }
    }

    public class ViewHolder extends RecyclerView.e0 {

        @BindView
        ImageView profilePicImage;

        @BindView
        AppCompatTextView txtUserName;

        @BindView
        AppCompatTextView txtFullName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.b(this, itemView);
            // Listeners are set once per holder. Each click looks the user up at click time rather
            // than capturing the one that was bound.
            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnLongClickListener(this::onItemLongClick);
            profilePicImage.setOnClickListener(this::onProfilePicClick);
        }

        /**
         * Holders are reused, so the end drawable is cleared explicitly for unverified users;
         * otherwise a previous row's check icon would remain.
         */
        private void bindUser(User user) {
            ImageLoader.getRequestManager(profilePicImage)
                    .C(user.getProfilePicUrl())
                    .a(requestOptions)
                    .E0(profilePicImage);
            AppUtils2.setTextAsync(txtUserName, user.getUsername());
            AppUtils2.setTextAsync(txtFullName, user.getFullName());

            if (user.isVerified()) {
                txtUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, checkIcon, null);
            } else {
                txtUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        }

        private void onItemClick(View view) {
            try {
                listener.onUserClick(users.get(k()));
            } catch (ArrayIndexOutOfBoundsException e) {
                h.a.a_2.b("Error setOnClickListener -> %s", e.getMessage());
            }
        }

        private boolean onItemLongClick(View view) {
            listener.onUserLongClick(users.get(k()));
            return true;
        }

        private void onProfilePicClick(View view) {
            try {
                listener.onUserInfoClick(users.get(k()));
            } catch (ArrayIndexOutOfBoundsException e) {
                h.a.a_2.b("Error %s", e.getMessage());
            }
        }
    }

    public interface Listener {
        void onScrollToTop();
        void onUserClick(User user);
        void onUserLongClick(User user);
        void onUserInfoClick(User user);
    }
}
